/*
 * Screen for renaming an existing custom play list. The list id and current name come from intent
 * extras, which are read at the start of initViewAndEventListeners before the name field is
 * filled. The title's right icon sends the edited name with that id through the my-music logic. On
 * success the screen returns EDIT_SELF_SUCCESS with the new name and id in the result intent and
 * closes; on failure it shows a toast and stays open.
 */
package com.music.base.ui.mymusic.selflist;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.ads.conversiontracking.R;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;

/**
 * 编辑自定义歌单页面
 * 
 */
public class EditSelfActivity extends MusicBaseActivity
{

    private static final String TAG = "EditSelfActivity";

    /**
     * Extra keys that callers must supply, plus EDIT_SELF_SUCCESS, the result code set after a
     * successful rename.
     */
    public interface Constant
    {
        String KEY_SELFLIST_ID = "key_selflist_id";

        String KEY_SELFLIST_NAME = "key_selflist_name";

        int EDIT_SELF_SUCCESS = 2;

        int EDIT_SELF_LENGTH = 16;
    }

    private EditText mSelfListName;

    private ImageButton mSelfListDel;

    /**
     * Id and current name of the list being edited; both are read once by getData.
     */
    private String playlistId;
    
    private String playlistName;
    
    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.color.common_signin_btn_dark_text_pressed;
    }

    /**
     * Shared my-music logic from LogicCenter that sends the rename request.
     */
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);


    @Override
    protected void initViewAndEventListeners(View subView)
    {
        // Must run first, because the field setup below reads playlistName; the name extra has to
        // be present for the length check to work.
        getData();
        mSelfListName = (EditText) subView.findViewById(com.smart.softclient.music.baseline.R.id.new_selflist_name);
        mSelfListDel = (ImageButton) subView.findViewById(com.smart.softclient.music.baseline.R.id.new_selflist_del_icon);
        hideBottomView();

        // Shows the clear button only while the name field has text.
        mSelfListName.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                Logger.d(TAG, "initViewAndEventListeners, afterTextChanged");
                if (s != null && !TextUtils.isEmpty(s.toString()))
                {
                    mSelfListDel.setVisibility(View.VISIBLE);
                }
                else
                {
                    mSelfListDel.setVisibility(View.GONE);
                }
            }
        });

        // Empties the field and hides the button; on an already empty field it does nothing.
        mSelfListDel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String str = mSelfListName.getText().toString();
                if (str != null && !TextUtils.isEmpty(str))
                {
                    mSelfListName.setText("");
                    mSelfListDel.setVisibility(View.GONE);
                }
            }
        });
        
        mSelfListName.setText(playlistName);
        // Focuses the field and puts the cursor at min(16, length). A 20-character name puts it
        // after character 16; a 5-character name puts it at the end.
        mSelfListName.requestFocus();
        if (16 < playlistName.length())
        {
            mSelfListName.setSelection(16);
        }
        else
        {
            mSelfListName.setSelection(playlistName.length());
        }
        

    }

    /**
     * Reads the id and name extras; a missing extra leaves the matching field null.
     */
    private void getData()
    {
        playlistId = this.getIntent().getStringExtra(Constant.KEY_SELFLIST_ID);
        playlistName = this.getIntent().getStringExtra(Constant.KEY_SELFLIST_NAME);
        
    }

    @Override
    protected int getTitleContentTextResId()
    {
        return com.smart.softclient.music.baseline.R.string.gui_mymusic_pagefield_edit_my_playlist;
    }

    @Override
    protected int getTitleRightIconResId()
    {
        return com.smart.softclient.music.baseline.R.drawable.title_btn_ok_selector;
    }

    /**
     * Left empty because getData reads the extras during view setup.
     */
    @Override
    protected void initData()
    {
    }

    @Override
    protected int getBackgroundDrawable()
    {
        return com.smart.softclient.music.baseline.R.drawable.activity_add_selflist_bg;
    }

    /**
     * An empty name sends nothing and keeps the screen open.
     */
    @Override
    protected void onRightIconClick()
    {
        String listName = mSelfListName.getText().toString();
        if (!StringUtil.isNullOrEmpty(listName))
        {
            sendEditSelfListNameRequest(listName, playlistId);
        }
    }

    /**
     * The playlistId parameter shadows the field of the same name, and the caller passes that
     * field in. On success the callback also marks the self-list tip so the red dot is refreshed;
     * on failure it lets the base class handle a kicked-out account.
     */
    private void sendEditSelfListNameRequest(final String newName, final String playlistId)
    {
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback()
        {
            @Override
            public void onResult(OutputBase output, Object... info)
            {
                Logger.d(TAG, "editSelfList | onResult");

                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success)
                {
                    ToastInfo toastInfo = new ToastInfo();
                    toastInfo.setContentName(newName);
                    ToastUtil.showToast(commonOutput, toastInfo);
                    Logger.d(TAG, "editSelfList | success!");

                    Intent intent = new Intent();
                    intent.putExtra("name", newName);
                    intent.putExtra("playlistId", playlistId);

                    EditSelfActivity.this.setResult(Constant.EDIT_SELF_SUCCESS, intent);
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);
                    EditSelfActivity.this.finish();
                }
                else
                {
                    ToastUtil.showToast(commonOutput);
                    handleAccountKickedout((CommonOutput) output);
                }

            }

        }).setGaOperationName(newName);
        // Sends the id and the new name; the reply comes back through the callback above.
        mMyMusicLogic.editSelfList(input, playlistId, newName, false);
    }

}
