/*
 * Holds one target URL string, reachable both as a public field and through the getter and setter.
 */
package nl.soldetor.pocketpro.model;

public class TargetUrlResponse {

    public String targetURL;

    public String getTargetURL() {
        return targetURL;
    }

    public void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }
}
