// Stand-in for play-services-base's TransformedResult, without its then/andFinally methods.
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.api.Result;

public abstract class TransformableResult<R extends Result> {
}
