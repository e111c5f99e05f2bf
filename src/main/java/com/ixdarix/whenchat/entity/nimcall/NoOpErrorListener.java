/*
 * Volley error callback that ignores every failure, so a failed request leaves all state unchanged
 * and reports nothing.
 */
package com.ixdarix.whenchat.entity.nimcall;

import com.android.volley.VolleyError;

final class NoOpErrorListener implements com.android.volley.Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
