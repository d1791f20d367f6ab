// Stand-in for the Umeng share SDK's UMWeb (com.umeng.socialize.media): a web page to share, with
// title, thumbnail and description. Kept small, since Kotlin apply blocks on it see its members.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The text handed to the share sheet: title, description and link, one a line. */
    public String toShareText() {
        StringBuilder s = new StringBuilder();
        if (title != null && !title.isEmpty()) s.append(title).append('\n');
        if (description != null && !description.isEmpty()) s.append(description).append('\n');
        return s.append(url).toString();
    }

    public String toShareTitle() {
        return title;
    }
}
