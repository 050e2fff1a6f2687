// Stand-in for the ad request info parcel (request in) of the AdMob SDK (play-services-ads-lite, not served).
// Its fields are carried as they are; the callers only copy them into a new request.
package com.google.android.gms.internal.ads;

public class zzasi {
    public Object applicationInfo;
    public Object zzbsm;
    public Object zzbsn;
    public Object zzbsp;
    public Object zzbst;
    public Object zzbti;
    public Object zzbtk;
    public Object zzbtl;
    public Object zzbtn;
    public Object zzbtt;
    public Object zzbwv;
    public Object zzclm;
    public Object zzdlv;
    public Object zzdwf;
    public zzwb zzdwg;
    public Object zzdwh;
    public Object zzdwi;
    public Object zzdwj;
    public Object zzdwk;
    public Object zzdwm;
    public Object zzdwn;
    public Object zzdwo;
    public Object zzdwp;
    public Object zzdwq;
    public Object zzdwr;
    public Object zzdws;
    public Object zzdwt;
    public Object zzdwu;
    public Object zzdww;
    public Object zzdwx;
    public Object zzdwy;
    public Object zzdwz;
    public Object zzdxa;
    public Object zzdxb;
    public Object zzdxc;
    public Object zzdxd;
    public Object zzdxe;
    public Object zzdxf;
    public Object zzdxg;
    public Object zzdxh;
    public Object zzdxi;
    public Object zzdxj;
    public Object zzdxn;
    public Object zzdxo;
    public Object zzdxp;
    public Object zzdxr;
    public Object zzdxs;
    public Object zzdxt;
    public Object zzdxu;
    public Object zzdxv;
    public Object zzdxx;
}
