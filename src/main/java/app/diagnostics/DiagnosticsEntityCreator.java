/*
 * Rebuilds a diagnostics entity from a safe-parcel stream. The parcel's object header gives the
 * end position, and the loop reads field headers until that point. Field 1 supplies the first int,
 * field 2 the string and field 3 the second int, and these are handed to the entity constructor in
 * that order. newArray supplies typed arrays for the Parcelable machinery.
 */
package app.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class DiagnosticsEntityCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // End offset of this object's data, used both as the loop bound and for the final end
        // check.
        int validate = SafeParcelReader.validateObjectHeader(in);

        int i = 0;
        int j = 0;
        String str = null;
        // Any field absent from the parcel keeps its starting value: 0 for the ints and null for
        // the string.
        while (in.dataPosition() < validate) {
            int header = SafeParcelReader.readHeader(in);
            int field = SafeParcelReader.getFieldId(header);
            if (field != 1) {
                if (field != 2) {
                    if (field != 3) {
                        // Unrecognised field ids are stepped over by their declared size, so the
                        // reader stays aligned on the next header.
                        SafeParcelReader.skipUnknownField(in, header);
                    } else {
                        j = SafeParcelReader.readInt(in, header);
                    }
                } else {
                    str = SafeParcelReader.createString(in, header);
                }
            } else {
                i = SafeParcelReader.readInt(in, header);
            }
        }
        // Confirms the read stopped exactly at the header's end offset.
        SafeParcelReader.ensureAtEnd(in, validate);
        return new FavaDiagnosticsEntity(i, str, j);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
