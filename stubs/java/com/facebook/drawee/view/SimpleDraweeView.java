// Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView (the real Fresco needs native libraries the JVM host cannot load): only the members this app calls.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.common.util.UriUtil;

/**
 * ImageView that loads a URI: res URIs as the drawable with that resource id, file and content
 * URIs through ImageView.setImageURI. Needs no Fresco.initialize.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && UriUtil.LOCAL_RESOURCE_SCHEME.equals(uri.getScheme())) {
            String part = uri.getSchemeSpecificPart();
            setImageResource(Integer.parseInt(part.substring(part.lastIndexOf('/') + 1)));
        } else {
            super.setImageURI(uri);
        }
    }
}
