/*
 * Wraps a TemplateClass as a Parcelable using Parceler's identity scheme. writeTemplate writes an
 * int identity for each object, plus its eleven fields the first time that object is seen; later
 * occurrences write only the identity. readTemplate mirrors this, building the object once and
 * returning the same instance when an identity repeats. The field order in the two methods must
 * match.
 */
package com.zalrevex.videomaker.modalclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TemplateClass$$Parcelable
        implements Parcelable, ParcelWrapper<TemplateClass>
{

    private TemplateClass template;
    public static final Parcelable.Creator<TemplateClass$$Parcelable> CREATOR = new Parcelable.Creator<TemplateClass$$Parcelable>() {

        public TemplateClass$$Parcelable createFromParcel(Parcel parcel$$1) {
            // Each top-level read starts a fresh IdentityCollection, so identities are resolved
            // only within one parcel.
            return new TemplateClass$$Parcelable(TemplateClass$$Parcelable.readTemplate(parcel$$1, new IdentityCollection()));
        }

        public TemplateClass$$Parcelable[] newArray(int size) {
            return new TemplateClass$$Parcelable[size] ;
        }

    }
    ;

    public TemplateClass$$Parcelable(TemplateClass template$$2) {
        this.template = template$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        writeTemplate(template, parcel$$0, flags, new IdentityCollection());
    }

    public static TemplateClass readTemplate(Parcel parcel$$2, IdentityCollection identityMap) {
        TemplateClass template;
        int identity = parcel$$2 .readInt();
        if (identityMap.containsKey((int) identity)) {
            // A reserved identity belongs to an object still being built, so meeting it again
            // would be a loop and reading stops.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return  (TemplateClass) identityMap.get((int) identity); 
        } else {
            // The new object is registered under a reserved key before its fields are read. It is
            // then stored under the identity read from the parcel, so later repeats of that
            // identity return this instance.
            int key29 = identityMap.reserve();
            template = new TemplateClass();
            identityMap.put((int) key29, (Object) template);
            template.duration = parcel$$2 .readInt();
            template.image_link = parcel$$2 .readString();
            template.video_link = parcel$$2 .readString();
            template.data_name = parcel$$2 .readString();
            template.cat_id = parcel$$2 .readString();
            template.name = parcel$$2 .readString();
            template.width = parcel$$2 .readInt();
            template.id = parcel$$2 .readString();
            template.data_link = parcel$$2 .readString();
            template.with_watermark = parcel$$2 .readInt();
            template.height = parcel$$2 .readInt();
            identityMap.put((int) identity, (Object) template);
        }
        return template ;
    }

    public static void writeTemplate(TemplateClass template, Parcel parcel$$3, int flags$$1, IdentityCollection identityMap$$1) {
        // getKey returns -1 for an object not yet written in this parcel.
        int identity$$1 = identityMap$$1.getKey(template);
        if ((identity$$1 != -1)) {
            parcel$$3 .writeInt((int) identity$$1);
        } else {
            // put assigns the object's identity, and that key is written first so readTemplate can
            // read it back as the identity.
            parcel$$3 .writeInt((int) identityMap$$1.put(template));
            parcel$$3 .writeInt((int) template.duration);
            parcel$$3 .writeString(template.image_link);
            parcel$$3 .writeString(template.video_link);
            parcel$$3 .writeString(template.data_name);
            parcel$$3 .writeString(template.cat_id);
            parcel$$3 .writeString(template.name);
            parcel$$3 .writeInt((int) template.width);
            parcel$$3 .writeString(template.id);
            parcel$$3 .writeString(template.data_link);
            parcel$$3 .writeInt((int) template.with_watermark);
            parcel$$3 .writeInt((int) template.height);
        }
    }

    public TemplateClass getParcel() {
        return  template;
    }

}
