/*
 * A Parse object stored in the "Photo" class, with typed getters and setters over named keys.
 * Setters only stage values locally until the object is saved through the Parse SDK. String
 * getters cast the raw value, and the counter getters unbox an Integer.
 */
package in.co.lanbefen.rs50;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * The annotation ties this subclass to the "Photo" class name; Parse subclasses are normally
 * registered before use.
 */
@ParseClassName("Photo")
public class Photo extends ParseObject {

    public void setUserObjectId(String userObjectId) { put("userObjectId", userObjectId); }

    public String getUserObjectId() { return (String) get("userObjectId"); }

    public void setUser(ParseUser user) { put("user", user); }

    public ParseUser getUser() { return getParseUser("user"); }

    public void setFilePreview(ParseFile file) { put("preview", file); }

    public ParseFile getFilePreview() { return getParseFile("preview"); }

    public void setFile(ParseFile file) { put("file", file); }

    public ParseFile getFile() { return getParseFile("file"); }

    public void setCaption(String caption) { put("caption", caption); }

    public String getCaption() { return (String) get("caption"); }

    public void setContent(String content) { put("content", content); }

    public String getContent() { return (String) get("content"); }

    public void setContentBgColor(String contentBgColor) { put("contentBgColor", contentBgColor); }

    public String getContentBgColor() { return (String) get("contentBgColor"); }

    public void setCategory(String category) { put("category", category); }

    public String getCategory() { return (String) get("category"); }

    public void setLanguage(String lang) { put("lang", lang); }

    public String getLanguage() { return (String) get("lang"); }

    public void setSubCategory(String subCategory) { put("subCategory", subCategory); }

    public String getSubCategory() { return (String) get("subCategory"); }

    public void setPostType(String postType) { put("postType", postType); }

    public String getPostType() { return (String) get("postType"); }

    /**
     * Always writes the string "no" to the "approve" key; there is no matching getter.
     */
    public void setApproval() { put("approve", "no"); }

    public void setLike(int like) { put("like", like); }

    /**
     * Unboxing throws NullPointerException if "like" was never set; the same holds for getWhatApp
     * and getShare.
     */
    public int getLike() { return (Integer) get("like"); }

    public void setWhatApp(int whatsapp) { put("whatsapp", whatsapp); }

    public int getWhatApp() { return (Integer) get("whatsapp"); }

    public void setShare(int share) { put("share", share); }

    public int getShare() { return (Integer) get("share"); }

}
