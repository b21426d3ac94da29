/*
 * Contract for comparing two items: whether they are the same item, whether their contents match,
 * and an optional, possibly null, change payload.
 */
package in.co.lanbefen.commons.utils;

import android.support.annotation.Nullable;

public interface DiffCallback<Item> {
    boolean areItemsTheSame(Item oldItem, Item newItem);

    boolean areContentsTheSame(Item oldItem, Item newItem);

    @Nullable
    Object getChangePayload(Item oldItem, int oldItemPosition, Item newItem, int newItemPosition);
}
