/*
 * Shows the girl tab of the network avatar picker and works like BoyNetPhotoFragment. loadData
 * starts a presenter request, and showImages shows the result on a six-column grid through a
 * NetPhotoAdapter. Each pick goes to the hosting ChooseNetPhotoActivity, which clears the boy tab.
 * Unlike the boy tab, it keeps the Unbinder returned in createView and releases the view fields in
 * onDestroyView.
 */
package com.valsanor.touchread.writestory.v;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evlaza.library_comres.base.NewBaseFragment;
import com.evlaza.library_comres.bean.NetImageBean;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.NetPhotoAdapter;
import com.valsanor.touchread.writestory.contract.PhotoContract;
import com.valsanor.touchread.writestory.presenter.NetPhotoPresenterImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The girl tab of ChooseNetPhotoActivity. It requests type "2" images and reports a pick with
 * TYPE_GIRL.
 */
public class GirlNetPhotoFragment extends NewBaseFragment implements PhotoContract.NetPhotoView {

    @BindView(R.id.rv_girl_net_photo)
    RecyclerView mRvGirlNetPhoto;
    @BindView(R.id.srl_girl_net_photo)
    SwipeRefreshLayout mSrlGirlNetPhoto;

    /**
     * Set by each createView and used in onDestroyView; calling unbind twice on the same object
     * throws IllegalStateException.
     */
    Unbinder unbinder;
    private PhotoContract.PhotoPresenter presenter;
    private NetPhotoAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_gril_net_photo,container, false);
        unbinder = ButterKnife.bind(this,view);
        // Six images per row, matching the boy tab; the adapter is attached later, in showImages.
        mRvGirlNetPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        return view;
    }

    @Override
    protected void loadData() {
        presenter = new NetPhotoPresenterImpl(this);
        Map<String,String> map = new HashMap<String, String>();
        // Unlike the boy tab's "1", this tab asks for "type" "2"; the map holds only that key.
        map.put("type","2");
        presenter.requestImages(map);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on mRvGirlNetPhoto and mSrlGirlNetPhoto are null until createView binds a new
        // view.
        unbinder.unbind();
    }

    public void clearSelection(){
        // adapter is null before the first showImages, and then there is nothing to clear.
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    public void showImages(NetImageBean imageBean) {
        adapter = new NetPhotoAdapter(imageBean,getActivity());
        adapter.setPhotoSelectListener(new NetPhotoAdapter.PhotoSelectListener() {
            // The cast throws ClassCastException unless the host is ChooseNetPhotoActivity.
            @Override
            public void onPhotoSelected(String url) {
                ((ChooseNetPhotoActivity)getActivity()).onImageSelected(ChooseNetPhotoActivity.TYPE_GIRL,url);
            }
        });
        mRvGirlNetPhoto.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
