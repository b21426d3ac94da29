/*
 * Connects a SimpleImageItem.ViewHolder to the views inside one inflated row. The constructor
 * looks up each view by its layout id under the given root, checks its class, and stores it in the
 * matching holder field. unbind later nulls those same fields. The binding keeps the holder in
 * target between the two calls. unbind may run only once, because it clears target as it starts.
 */
package in.co.lanbefen.rs50.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.co.lanbefen.rs50.R;

/**
 * Implements Butter Knife's Unbinder, so whoever keeps this object can release the holder's view
 * references by calling unbind.
 */
public class SimpleImageItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind and null afterwards; the null value is what marks the
   * bindings as cleared.
   */
  private SimpleImageItem.ViewHolder target;

  @UiThread
  public SimpleImageItem$ViewHolder_ViewBinding(SimpleImageItem.ViewHolder target, View source) {
    this.target = target;

    // Each line pairs one id with one class, e.g. item_image_img must be an ImageView,
    // file_download_progress a ProgressBar and share_more_container a LinearLayout.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image_img, "field 'imageView'", ImageView.class);
    target.imageName = Utils.findRequiredViewAsType(source, R.id.item_image_name, "field 'imageName'", TextView.class);
    target.textPostContainer = Utils.findRequiredViewAsType(source, R.id.text_post_container, "field 'textPostContainer'", ScrollView.class);
    target.textPostContent = Utils.findRequiredViewAsType(source, R.id.text_post_content, "field 'textPostContent'", TextView.class);
    target.videoUrlPlay = Utils.findRequiredViewAsType(source, R.id.video_url_play, "field 'videoUrlPlay'", ImageView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", ImageView.class);
    target.videoDownload = Utils.findRequiredViewAsType(source, R.id.video_download, "field 'videoDownload'", ImageView.class);
    target.gifUrlPlay = Utils.findRequiredViewAsType(source, R.id.gif_url_play, "field 'gifUrlPlay'", ImageView.class);
    target.gifPlay = Utils.findRequiredViewAsType(source, R.id.gif_play, "field 'gifPlay'", ImageView.class);
    target.gifDownload = Utils.findRequiredViewAsType(source, R.id.gif_download, "field 'gifDownload'", ImageView.class);
    target.fileDownload = Utils.findRequiredViewAsType(source, R.id.file_download_progress, "field 'fileDownload'", ProgressBar.class);
    target.zoomImage = Utils.findRequiredViewAsType(source, R.id.image_zoom, "field 'zoomImage'", ImageView.class);
    target.postTextComment = Utils.findRequiredViewAsType(source, R.id.post_text_comments, "field 'postTextComment'", TextView.class);
    target.postCommentIcon = Utils.findRequiredViewAsType(source, R.id.post_comment_icon, "field 'postCommentIcon'", ImageView.class);
    target.postTextLike = Utils.findRequiredViewAsType(source, R.id.post_text_like, "field 'postTextLike'", TextView.class);
    target.postLikeIcon = Utils.findRequiredViewAsType(source, R.id.post_like_icon, "field 'postLikeIcon'", ImageView.class);
    target.postTextWhatsapp = Utils.findRequiredViewAsType(source, R.id.post_text_whatsapp, "field 'postTextWhatsapp'", TextView.class);
    target.whatsappIcon = Utils.findRequiredViewAsType(source, R.id.whatsapp, "field 'whatsappIcon'", ImageView.class);
    target.postAuthorIcon = Utils.findRequiredViewAsType(source, R.id.post_author_icon, "field 'postAuthorIcon'", ImageView.class);
    target.postAuthorName = Utils.findRequiredViewAsType(source, R.id.post_author_name, "field 'postAuthorName'", TextView.class);
    target.postAuthorStatus = Utils.findRequiredViewAsType(source, R.id.post_author_status, "field 'postAuthorStatus'", TextView.class);
    target.shareMoreMenu = Utils.findRequiredViewAsType(source, R.id.share_more_menu, "field 'shareMoreMenu'", ImageView.class);
    target.shareMoreContainer = Utils.findRequiredViewAsType(source, R.id.share_more_container, "field 'shareMoreContainer'", LinearLayout.class);
    target.postReportIcon = Utils.findRequiredViewAsType(source, R.id.post_report_icon, "field 'postReportIcon'", ImageView.class);
    target.postShareIcon = Utils.findRequiredViewAsType(source, R.id.post_share_icon, "field 'postShareIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleImageItem.ViewHolder target = this.target;
    // A second call finds target already null and throws, so unbind(); unbind(); fails on the
    // second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer keeps the holder reachable, even
    // while the fields below are cleared.
    this.target = null;

    // Nulls the same 25 fields the constructor set, in the same order, so the holder keeps no view
    // from the released row.
    target.imageView = null;
    target.imageName = null;
    target.textPostContainer = null;
    target.textPostContent = null;
    target.videoUrlPlay = null;
    target.videoPlay = null;
    target.videoDownload = null;
    target.gifUrlPlay = null;
    target.gifPlay = null;
    target.gifDownload = null;
    target.fileDownload = null;
    target.zoomImage = null;
    target.postTextComment = null;
    target.postCommentIcon = null;
    target.postTextLike = null;
    target.postLikeIcon = null;
    target.postTextWhatsapp = null;
    target.whatsappIcon = null;
    target.postAuthorIcon = null;
    target.postAuthorName = null;
    target.postAuthorStatus = null;
    target.shareMoreMenu = null;
    target.shareMoreContainer = null;
    target.postReportIcon = null;
    target.postShareIcon = null;
  }
}
