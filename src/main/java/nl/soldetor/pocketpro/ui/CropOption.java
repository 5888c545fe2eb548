/*
 * Plain holder for one crop choice in CropOptionAdapter: its label, icon and Intent.
 */
package nl.soldetor.pocketpro.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption
{
    public CharSequence name;
    public Drawable icon;
    public Intent intent;
}
