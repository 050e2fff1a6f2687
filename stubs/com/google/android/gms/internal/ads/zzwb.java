// Stand-in for the ad request parcel of the AdMob SDK (play-services-ads-lite, not served). Its fields are
// carried as they are; the callers only copy them from one request into another.
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzwb implements Parcelable {
    public static final Parcelable.Creator<zzwb> CREATOR = new Parcelable.Creator<zzwb>() {
        @Override
        public zzwb createFromParcel(Parcel in) {
            return new zzwb(in.readInt(),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readBundle(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()),
                    in.readValue(zzwb.class.getClassLoader()));
        }

        @Override
        public zzwb[] newArray(int size) {
            return new zzwb[size];
        }
    };

    /**
     * Every field except versionCode and extras is an untyped Object here, while the SDK's request
     * parcel gives each field its own type.
     */
    public final int versionCode;
    public final Object zzcjb;
    public final Bundle extras;
    public final Object zzcjc;
    public final Object zzcjd;
    public final Object zzcje;
    public final Object zzcjf;
    public final Object zzcjg;
    public final Object zzcjh;
    public final Object zzcji;
    public final Object zzcjj;
    public final Object zzcjk;
    public final Object zzcjl;
    public final Object zzcjm;
    public final Object zzcjn;
    public final Object zzcjo;
    public final Object zzcjp;
    public final Object zzcjq;
    public final Object zzcjr;
    public final Object zzcjs;
    public final Object zzcjt;

    public zzwb(int versionCode, Object zzcjb, Bundle extras, Object zzcjc, Object zzcjd, Object zzcje, Object zzcjf, Object zzcjg, Object zzcjh, Object zzcji, Object zzcjj, Object zzcjk, Object zzcjl, Object zzcjm, Object zzcjn, Object zzcjo, Object zzcjp, Object zzcjq, Object zzcjr, Object zzcjs, Object zzcjt) {
        this.versionCode = versionCode;
        this.zzcjb = zzcjb;
        this.extras = extras;
        this.zzcjc = zzcjc;
        this.zzcjd = zzcjd;
        this.zzcje = zzcje;
        this.zzcjf = zzcjf;
        this.zzcjg = zzcjg;
        this.zzcjh = zzcjh;
        this.zzcji = zzcji;
        this.zzcjj = zzcjj;
        this.zzcjk = zzcjk;
        this.zzcjl = zzcjl;
        this.zzcjm = zzcjm;
        this.zzcjn = zzcjn;
        this.zzcjo = zzcjo;
        this.zzcjp = zzcjp;
        this.zzcjq = zzcjq;
        this.zzcjr = zzcjr;
        this.zzcjs = zzcjs;
        this.zzcjt = zzcjt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the SDK's request parcel, which is written as a safe parcel with numbered fields and
     * a header, this writes each field in order with writeValue. Only this CREATOR can read the
     * result back, and the reads must stay in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(versionCode);
        parcel.writeValue(zzcjb);
        parcel.writeBundle(extras);
        parcel.writeValue(zzcjc);
        parcel.writeValue(zzcjd);
        parcel.writeValue(zzcje);
        parcel.writeValue(zzcjf);
        parcel.writeValue(zzcjg);
        parcel.writeValue(zzcjh);
        parcel.writeValue(zzcji);
        parcel.writeValue(zzcjj);
        parcel.writeValue(zzcjk);
        parcel.writeValue(zzcjl);
        parcel.writeValue(zzcjm);
        parcel.writeValue(zzcjn);
        parcel.writeValue(zzcjo);
        parcel.writeValue(zzcjp);
        parcel.writeValue(zzcjq);
        parcel.writeValue(zzcjr);
        parcel.writeValue(zzcjs);
        parcel.writeValue(zzcjt);
    }
}
