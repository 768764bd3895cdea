/*
 * Routes a finished loader's Response to the postSucess or postFailed hooks that subclasses
 * override. On failure it also informs the host activity through IPostNotify. A loader with id 999
 * is destroyed after each delivery, so that id acts as a one-shot load.
 */
package com.fenterio.merchant.ui.fragments;

import android.content.Loader;

import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.IPostNotify;

public class BaseFragment extends BBaseFragment {

    protected void onLoadResponseFinished(Loader loader, Response response) {
        // The failure branch casts the activity without a type check, so a host of this fragment
        // must implement IPostNotify.
        if (Response.checkSuccess(response)) {
            postSucess(loader, response.getResponse());
        } else {
            postFailed(loader, response);
            ((IPostNotify) getActivity()).notifyCustomStatus(response);
        }
        // Destroying loader 999 stops it from delivering its result again when loaders are
        // restarted.
        if (loader != null && loader.getId() == 999) {
            getLoaderManager().destroyLoader(loader.getId());
        }
    }

    protected void postSucess(Loader id, Object object) {

    }

    protected void postFailed(Loader id, Object object) {
    }

    @Override
    protected boolean notifyCustomStatus(Response response) {
        if (getActivity() != null && getActivity() instanceof IPostNotify) {
            return ((IPostNotify) getActivity()).notifyCustomStatus(response);
        }
        return false;
    }

}
