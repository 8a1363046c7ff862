package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Product through its Parcel constructor; newArray returns a null-filled array.
 */
class ProductCreator implements Parcelable.Creator<Product> {

    @Override
    public Product createFromParcel(Parcel source) {
        return new Product(source);
    }

    @Override
    public Product[] newArray(int size) {
        return new Product[size];
    }
}
