// Stand-in for the ad request info parcel (request out) of the AdMob SDK (play-services-ads-lite, not served).
// Its fields are carried as they are.
package com.google.android.gms.internal.ads;

public class zzasj {
    public final Object zzdwf;
    public final zzwb zzdwg;
    public final Object zzbst;
    public final Object zzbsn;
    public final Object applicationInfo;
    public final Object zzdwh;
    public final Object zzdwj;
    public final Object zzclm;
    public final Object zzbsp;
    public final Object zzdwk;
    public final Object zzbtt;
    public final Object zzdwu;
    public final Object zzdwm;
    public final Object zzdwn;
    public final Object zzdwo;
    public final Object zzdwp;
    public final Object zzbwv;
    public final Object zzdwq;
    public final Object zzdwr;
    public final Object zzdws;
    public final Object zzdwt;
    public final Object zzbsm;
    public final Object zzbti;
    public final Object zzdww;
    public final Object zzdwx;
    public final Object zzdxd;
    public final Object zzdwy;
    public final Object zzdwz;
    public final Object zzdxa;
    public final Object zzdxb;
    public final Object zzdxc;
    public final Object zzdxe;
    public final Object zzdlv;
    public final Object zzdxf;
    public final Object zzdxg;
    public final Object zzdxh;
    public final Object zzbtl;
    public final Object zzdxi;
    public final Object zzdxj;
    public final Object zzdxn;
    public final Object zzdwi;
    public final Object zzbtn;
    public final Object zzdxo;
    public final Object zzdxp;
    public final Object zzdxq;
    public final Object zzdxr;
    public final Object zzdxs;
    public final Object zzdxt;
    public final Object zzdxu;
    public final Object zzdxv;
    public final Object zzbtk;
    public final Object zzdxx;

    public zzasj(Object zzdwf,
            zzwb zzdwg,
            Object zzbst,
            Object zzbsn,
            Object applicationInfo,
            Object zzdwh,
            Object zzdwj,
            Object zzclm,
            Object zzbsp,
            Object zzdwk,
            Object zzbtt,
            Object zzdwu,
            Object zzdwm,
            Object zzdwn,
            Object zzdwo,
            Object zzdwp,
            Object zzbwv,
            Object zzdwq,
            Object zzdwr,
            Object zzdws,
            Object zzdwt,
            Object zzbsm,
            Object zzbti,
            Object zzdww,
            Object zzdwx,
            Object zzdxd,
            Object zzdwy,
            Object zzdwz,
            Object zzdxa,
            Object zzdxb,
            Object zzdxc,
            Object zzdxe,
            Object zzdlv,
            Object zzdxf,
            Object zzdxg,
            Object zzdxh,
            Object zzbtl,
            Object zzdxi,
            Object zzdxj,
            Object zzdxn,
            Object zzdwi,
            Object zzbtn,
            Object zzdxo,
            Object zzdxp,
            Object zzdxq,
            Object zzdxr,
            Object zzdxs,
            Object zzdxt,
            Object zzdxu,
            Object zzdxv,
            Object zzbtk,
            Object zzdxx) {
        this.zzdwf = zzdwf;
        this.zzdwg = zzdwg;
        this.zzbst = zzbst;
        this.zzbsn = zzbsn;
        this.applicationInfo = applicationInfo;
        this.zzdwh = zzdwh;
        this.zzdwj = zzdwj;
        this.zzclm = zzclm;
        this.zzbsp = zzbsp;
        this.zzdwk = zzdwk;
        this.zzbtt = zzbtt;
        this.zzdwu = zzdwu;
        this.zzdwm = zzdwm;
        this.zzdwn = zzdwn;
        this.zzdwo = zzdwo;
        this.zzdwp = zzdwp;
        this.zzbwv = zzbwv;
        this.zzdwq = zzdwq;
        this.zzdwr = zzdwr;
        this.zzdws = zzdws;
        this.zzdwt = zzdwt;
        this.zzbsm = zzbsm;
        this.zzbti = zzbti;
        this.zzdww = zzdww;
        this.zzdwx = zzdwx;
        this.zzdxd = zzdxd;
        this.zzdwy = zzdwy;
        this.zzdwz = zzdwz;
        this.zzdxa = zzdxa;
        this.zzdxb = zzdxb;
        this.zzdxc = zzdxc;
        this.zzdxe = zzdxe;
        this.zzdlv = zzdlv;
        this.zzdxf = zzdxf;
        this.zzdxg = zzdxg;
        this.zzdxh = zzdxh;
        this.zzbtl = zzbtl;
        this.zzdxi = zzdxi;
        this.zzdxj = zzdxj;
        this.zzdxn = zzdxn;
        this.zzdwi = zzdwi;
        this.zzbtn = zzbtn;
        this.zzdxo = zzdxo;
        this.zzdxp = zzdxp;
        this.zzdxq = zzdxq;
        this.zzdxr = zzdxr;
        this.zzdxs = zzdxs;
        this.zzdxt = zzdxt;
        this.zzdxu = zzdxu;
        this.zzdxv = zzdxv;
        this.zzbtk = zzbtk;
        this.zzdxx = zzdxx;
    }
}
