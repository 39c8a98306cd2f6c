/*
 * Stand-in for the fragment library's Fragment under the shrunk member names that the app's
 * fragments call; each hands on to the Android framework's android.app.Fragment.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    public final Context t() { return getContext(); }

    public final c k() { return (c) getActivity(); }

    public final String M(int resId) { return getString(resId); }

    public final void u1(Intent intent) { startActivity(intent); }

    public final View O() { return getView(); }

    public View j0(LayoutInflater inflater, ViewGroup container, Bundle state) { return null; }

    public void E0(View view, Bundle state) { }

    public void m0() { }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return j0(inflater, container, state);
    }

    @Override
    public final void onViewCreated(View view, Bundle state) { E0(view, state); }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        m0();
    }
}
