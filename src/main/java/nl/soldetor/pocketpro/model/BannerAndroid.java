/*
 * Plain holder for a link and three image strings named after Android screen densities. It has
 * only getters and setters, so nothing checks or converts the values.
 */
package nl.soldetor.pocketpro.model;

public class BannerAndroid
{
    private String hdpi;
    private String link;
    private String mdpi;
    private String xhdpi;

    public String getHdpi ()
    {
        return hdpi;
    }

    public String getLink ()
    {
        return link;
    }

    public String getMdpi ()
    {
        return mdpi;
    }

    public String getXhdpi ()
    {
        return xhdpi;
    }

    public void setHdpi (String hdpi)
    {
        this.hdpi = hdpi;
    }

    public void setLink (String link)
    {
        this.link = link;
    }

    public void setMdpi (String mdpi)
    {
        this.mdpi = mdpi;
    }

    public void setXhdpi (String xhdpi)
    {
        this.xhdpi = xhdpi;
    }
}
