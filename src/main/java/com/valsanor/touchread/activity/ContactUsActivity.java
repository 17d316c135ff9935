/*
 * ButterKnife binds the toolbar and three tappable rows after setContentView, and every click goes
 * through one switch on the view id. Two rows put a string resource on the clipboard and confirm
 * with a tip that includes the number. The third row opens a DialogHelper message dialog with the
 * join-us title and text. Unlike the screens that call findToolbarViews, this one binds the
 * toolbar through @BindView fields.
 */
package com.valsanor.touchread.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsanor.touchread.R;
import com.valsanor.touchread.utils.DialogHelper;

/**
 * Contact page: the customer-service QQ and QQ group rows copy their number, join us shows how to
 * apply.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.comres_toolbar_back_icon)
    ImageView ivBack;
    @BindView(R.id.comres_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.contacts_us_qq_root)
    LinearLayout contactsUsQqRoot;
    @BindView(R.id.contacts_us_qqs_root)
    LinearLayout contactsUsQqsRoot;
    @BindView(R.id.contacts_us_join_root)
    LinearLayout contactsUsJoinRoot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Must run after setContentView so the @BindView fields find their views in this layout;
        // until then they are null.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.contact_us);
        ivBack.setOnClickListener(this);
        contactsUsQqRoot.setOnClickListener(this);
        contactsUsQqsRoot.setOnClickListener(this);
        contactsUsJoinRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comres_toolbar_back_icon:
                finish();
                break;
            case R.id.contacts_us_qq_root:
                copy(getString(R.string.contact_qq_number));
                break;
            case R.id.contacts_us_qqs_root:
                copy(getString(R.string.contact_qq_group_number));
                break;
            case R.id.contacts_us_join_root:
                new DialogHelper(this).showMessageDialog(getString(R.string.join_us), getString(R.string.join_us_text));
                break;
            default:
                break;
        }
    }

    private void copy(String number) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The number serves as both the clip label and the copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText(number, number));
        // contact_copied is a format string whose argument is the copied number.
        showTip(getString(R.string.contact_copied, number));
    }
}
