/*
 * Stand-in for the sharing SDK's Platform (an outside service that can't be reached here): a
 * share platform by name; share() does not send anything, it keeps what it was handed in
 * `shared`, in order.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Platform {
    /** the parameters of each share(), in order, as name -> value */
    public final List<Map<String, Object>> shared = new ArrayList<Map<String, Object>>();

    public abstract String getName();

    public void share(ShareParams params) {
        shared.add(new HashMap<String, Object>(params.values));
    }

    public static class ShareParams {
        private final Map<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) values.get("imageUrl");
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return (String) values.get("imagePath");
        }

        public void setComment(String comment) {
            values.put("comment", comment);
        }

        public void setVenueName(String venueName) {
            values.put("venueName", venueName);
        }

        public void setVenueDescription(String venueDescription) {
            values.put("venueDescription", venueDescription);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
