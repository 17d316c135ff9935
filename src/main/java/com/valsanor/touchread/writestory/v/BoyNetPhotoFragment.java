/*
 * Shows the boy tab of the network avatar picker. loadData creates a presenter, passes this
 * fragment to it as the view, and asks for images. showImages puts the result on a six-column grid
 * through a NetPhotoAdapter and forwards each pick to the hosting ChooseNetPhotoActivity. That
 * activity then calls clearSelection on the girl tab. createView must have bound the grid before
 * showImages runs.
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

import com.evlaza.library_comres.base.NewBaseFragment;
import com.evlaza.library_comres.bean.NetImageBean;
import com.valsanor.touchread.R;
import com.valsanor.touchread.adapter.NetPhotoAdapter;
import com.valsanor.touchread.writestory.contract.PhotoContract;
import com.valsanor.touchread.writestory.presenter.NetPhotoPresenterImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * One tab of ChooseNetPhotoActivity. It loads the set of network avatars requested with type "1"
 * and reports a pick with TYPE_BOY.
 */
public class BoyNetPhotoFragment extends NewBaseFragment implements PhotoContract.NetPhotoView {

    @BindView(R.id.rv_boy_net_photo)
    RecyclerView mRvBoyNetPhoto;
    @BindView(R.id.srl_boy_net_photo)
    SwipeRefreshLayout mSrlBoyNetPhoto;

    private PhotoContract.PhotoPresenter presenter;
    /**
     * Null until the first showImages, which is why clearSelection checks it: the girl tab can
     * report a pick before this tab's images arrive.
     */
    private NetPhotoAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_boy_net_photo,container, false);
        ButterKnife.bind(this,view);
        // Six images per row; the recycler gets its adapter only later, in showImages.
        mRvBoyNetPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        return view;
    }

    @Override
    protected void initViews() {

    }

    public void clearSelection(){
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    protected void loadData() {
        // Each loadData call makes a new presenter and a new request, and the map holds only the
        // "type" key.
        presenter = new NetPhotoPresenterImpl(this);
        Map<String,String> map = new HashMap<String, String>();
        map.put("type","1");
        presenter.requestImages(map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showImages(NetImageBean imageBean) {
        // Each call builds a new adapter and replaces the previous one on the recycler.
        adapter = new NetPhotoAdapter(imageBean,getActivity());
        adapter.setPhotoSelectListener(new NetPhotoAdapter.PhotoSelectListener() {
            // The cast needs the host to be ChooseNetPhotoActivity; any other host throws
            // ClassCastException when a photo is picked.
            @Override
            public void onPhotoSelected(String url) {
                ((ChooseNetPhotoActivity)getActivity()).onImageSelected(ChooseNetPhotoActivity.TYPE_BOY,url);
            }
        });
        mRvBoyNetPhoto.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
