/*
 * Plain holder for two image strings and a link. It has only getters and setters, so no value is
 * checked or changed on the way in or out.
 */
package nl.soldetor.pocketpro.model;

public class BannerIos {
    private String image;
    private String image2x;
    private String link;

    public String getImage() {
        return image;
    }

    public String getImage2x() {
        return image2x;
    }

    public String getLink() {
        return this.link;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage2x(String image2x) {
        this.image2x = image2x;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
