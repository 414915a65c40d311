/*
 * Holds ten string values for one listed item, among them a package name, picture and target URLs
 * and share text, with plain setters and getters and no validation.
 */
package com.obvatro.earlybirdieltslistening.bean;

public class JingpintuijianBean {
    private String id;
    private String name;
    private String packagename;
    private String url_pic;
    private String url_target;
    private String is_share;
    private String share_title;
    private String share_url;
    private String share_img;
    private String share_content;

    /**
     * id has a setter but no getter, so a stored id can't be read back through this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getUrl_pic() {
        return url_pic;
    }

    public void setUrl_pic(String url_pic) {
        this.url_pic = url_pic;
    }

    public String getUrl_target() {
        return url_target;
    }

    public void setUrl_target(String url_target) {
        this.url_target = url_target;
    }

    /**
     * is_share is held as a string, not a boolean, and nothing here interprets its value.
     */
    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    /**
     * The share fields are independent strings; setting one does not fill or check the others.
     */
    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }
}
