/*
 * Holds a banner bitmap and its link, and can be sent through a Parcel so it fits in Intents and
 * Bundles. The Parcel constructor reads the bitmap first and then the link, which is the order
 * writeToParcel writes them. Any change to one of these methods has to be mirrored in the other.
 */
package nl.soldetor.pocketpro.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Banner implements Parcelable
{
    private Bitmap image;
    private String link;

    public Banner(Bitmap image, String link)
    {
        this.image = image;
        this.link = link;
    }

    /**
     * Used by CREATOR. The bitmap is read with Bitmap's class loader because it was written as a
     * Parcelable.
     */
    Banner(Parcel source) {
        this.image = source.readParcelable(Bitmap.class.getClassLoader());
        this.link = source.readString();
    }

    public Bitmap getImage ()
    {
        return this.image;
    }

    public String getLink ()
    {
        return this.link;
    }

    public void setImage (Bitmap image)
    {
        this.image = image;
    }

    public void setLink (String link)
    {
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor.
        dest.writeParcelable (this.image, 0);
        dest.writeString (this.link);
    }

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>()
    {
        @Override
        public Banner createFromParcel (Parcel source)
        {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray (int size)
        {
            return new Banner[size];
        }
    };
}
