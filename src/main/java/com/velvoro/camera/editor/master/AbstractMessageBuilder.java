/*
 * Base for builders of a single message type: subclasses supply an empty builder and a merge for
 * their own type, and mergeFrom sends any ProtoMessage to that merge after a type check. clone
 * returns a new empty builder, not a copy of this builder's state.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.measurement.zzsx;

public abstract class AbstractMessageBuilder<MessageType extends zzsx<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements ProtoMessageBuilder {
    protected abstract BuilderType mergeMessage(MessageType messageType);

    public abstract BuilderType newEmptyBuilder();

    @Override
    public Object clone() {
        return newEmptyBuilder();
    }

    @Override
    public final ProtoMessageBuilder mergeFrom(ProtoMessage message) {
        // The class of getDefaultInstance() is the check: a message of any other class throws
        // IllegalArgumentException and never reaches mergeMessage.
        if (getDefaultInstance().getClass().isInstance(message)) {
            return mergeMessage((MessageType) (zzsx) message);
        }
        throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
    }
}
