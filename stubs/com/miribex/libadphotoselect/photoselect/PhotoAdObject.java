// Stand-in for the promoted-app ad entry parsed from the ad config (no field is read).
package com.miribex.libadphotoselect.photoselect;

public class PhotoAdObject {
}
