// Stand-in for the Tink Keyset message bundled in the AdMob SDK (play-services-ads-lite, not served).
// It reads the protobuf wire form: field 2 repeats the keys, each key's field 1 is its key data, and
// the key data's field 3 is the key material type.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class zzbne {
    public static final class zzb {
        private final zzbmv keyData;

        zzb(zzbmv keyData) {
            this.keyData = keyData;
        }

        public final zzbmv zzaiz() {
            return keyData;
        }
    }

    private final List<zzb> keys;

    private zzbne(List<zzb> keys) {
        this.keys = keys;
    }

    public final List<zzb> zzaiv() {
        return keys;
    }

    /**
     * Keeps only each key's key material type. The primary key id, type URLs, key values, status,
     * key ids and output prefix types, which Tink's Keyset.parseFrom keeps, are read past and
     * dropped.
     */
    public static zzbne zzm(byte[] bytes) throws zzbrl {
        List<zzb> keys = new ArrayList<>();
        Reader keyset = new Reader(bytes, 0, bytes.length);
        while (keyset.more()) {
            int tag = keyset.varint();
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                Reader key = keyset.sub();
                zzbmv keyData = new zzbmv(zzbmv.zzb.UNKNOWN_KEYMATERIAL);
                while (key.more()) {
                    int keyTag = key.varint();
                    if (keyTag >>> 3 == 1 && (keyTag & 7) == 2) {
                        Reader data = key.sub();
                        while (data.more()) {
                            int dataTag = data.varint();
                            if (dataTag >>> 3 == 3 && (dataTag & 7) == 0) {
                                // A number outside the five listed kinds becomes
                                // UNKNOWN_KEYMATERIAL here, where Tink's generated enum gives
                                // UNRECOGNIZED.
                                keyData = new zzbmv(zzbmv.forNumber(data.varint()));
                            } else {
                                data.skip(dataTag & 7);
                            }
                        }
                    } else {
                        key.skip(keyTag & 7);
                    }
                }
                keys.add(new zzb(keyData));
            } else {
                keyset.skip(tag & 7);
            }
        }
        return new zzbne(Collections.unmodifiableList(keys));
    }

    private static final class Reader {
        private final byte[] bytes;
        private int pos;
        private final int end;

        Reader(byte[] bytes, int pos, int end) {
            this.bytes = bytes;
            this.pos = pos;
            this.end = end;
        }

        boolean more() {
            return pos < end;
        }

        int varint() throws zzbrl {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new zzbrl("truncated varint");
                }
                byte b = bytes[pos++];
                value |= (long) (b & 0x7f) << shift;
                if (b >= 0) {
                    return (int) value;
                }
            }
            throw new zzbrl("malformed varint");
        }

        Reader sub() throws zzbrl {
            int length = varint();
            if (length < 0 || length > end - pos) {
                throw new zzbrl("truncated message");
            }
            Reader reader = new Reader(bytes, pos, pos + length);
            pos += length;
            return reader;
        }

        void skip(int wireType) throws zzbrl {
            switch (wireType) {
                case 0:
                    varint();
                    break;
                case 1:
                    advance(8);
                    break;
                case 2:
                    sub();
                    break;
                case 5:
                    advance(4);
                    break;
                // Group wire types 3 and 4 throw here, whereas the protobuf runtime skips groups.
                // A tag of zero also passes here as field 0 with a varint, where protobuf rejects
                // it as an invalid tag.
                default:
                    throw new zzbrl("invalid wire type " + wireType);
            }
        }

        private void advance(int count) throws zzbrl {
            if (count > end - pos) {
                throw new zzbrl("truncated message");
            }
            pos += count;
        }
    }
}
