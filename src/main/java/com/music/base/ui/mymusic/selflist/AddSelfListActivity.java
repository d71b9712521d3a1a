/*
 * Screen where the user names a new custom play list and can add songs to it in the same step.
 * initData reads songs from the KEY_MUSICCONTENT extra into either mMusicContent (one song) or
 * mMusicList (several songs joined with ';'). Tapping the title's right icon sends the create
 * request. Its callback takes the new list id from info[0] and then adds the single song, adds the
 * batch, or just closes. Every close goes through finish, which hides the keyboard and sets result
 * code 2.
 */
package com.music.base.ui.mymusic.selflist;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加自定义歌单页
 * 
 */
public class AddSelfListActivity extends MusicBaseActivity
{
    private static final String TAG = "AddSelfListActivity";

    /**
     * Intent extra keys that callers use to pass songs in.
     */
    public interface Constant
    {
        /**
         * The value is one serialized song string, or several such strings joined by ';'.
         */
        String KEY_MUSICCONTENT = "key_musiccontent";
    }

    private EditText mSelfListName;

    private ImageButton mSelfListDel;

    /**
     * Set only when the extra holds a single song; after initData, at most one of this field and
     * mMusicList is non-null.
     */
    private MusicContent mMusicContent;

    // 收藏的是否是多个歌曲，多个歌曲用;拼接
    private List<MusicContent> mMusicList;

    /**
     * Shared my-music logic from LogicCenter; it sends the create request and both kinds of add
     * request.
     */
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);

    @Override
    protected String getTAG()
    {
        return TAG;
    }

    @Override
    protected int getLayoutResId()
    {
        return com.google.ads.conversiontracking.R.color.common_signin_btn_dark_text_pressed;
    }

    @Override
    protected void initViewAndEventListeners(View subView)
    {
        mSelfListName = (EditText) subView.findViewById(R.id.new_selflist_name);
        mSelfListDel = (ImageButton) subView.findViewById(R.id.new_selflist_del_icon);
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
    }

    @Override
    protected int getTitleContentTextResId()
    {
        return R.string.gui_mymusic_pagefield_add_new_playlist;
    }

    @Override
    protected int getTitleRightIconResId()
    {
        return R.drawable.title_btn_ok_selector;
    }

    @Override
    protected void initData()
    {
        // A missing or empty extra leaves both song fields null, so a successful create simply
        // closes the screen.
        String musicContentStr = this.getIntent()
                .getStringExtra(Constant.KEY_MUSICCONTENT);
        if (!StringUtil.isNullOrEmpty(musicContentStr))
        {
            // The string is treated as a batch only when ';' appears after the first character.
            // For example, "a;b;" splits into two parts, since split drops trailing empty strings.
            // A string whose only ';' is at index 0 is parsed whole as one song.
            if (musicContentStr.indexOf(";") > 0)
            {
                this.mMusicList = new ArrayList<MusicContent>();
                String[] arr = musicContentStr.split(";");
                for (String str : arr)
                {
                    // Each part is parsed on its own and added even if the result is null; null
                    // entries are skipped later when the batch request is built.
                    MusicContent musicContent = JsonUtil
                            .strToMusicContent(str);
                    mMusicList.add(musicContent);
                }
            }
            else
            {
                this.mMusicContent = (JsonUtil.strToMusicContent(musicContentStr));
            }
        }
    }

    @Override
    protected int getBackgroundDrawable()
    {
        return R.drawable.activity_add_selflist_bg;
    }

    /**
     * Clears focus and hides the keyboard before sending. An empty name sends nothing and leaves
     * the screen open.
     */
    @Override
    protected void onRightIconClick()
    {
        mSelfListName.clearFocus();
        hideSoftInput(mSelfListName.getWindowToken());
        String listName = mSelfListName.getText().toString();
        if (!StringUtil.isNullOrEmpty(listName))
        {
            sendAddSelfListRequest(listName);
        }
    }

    /**
     * A null window token skips the call.
     */
    private void hideSoftInput(IBinder windowToken)
    {
        if (windowToken != null)
        {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Shows a progress view, which the callback hides when the result arrives. On success the
     * callback reads the new list id from info[0], marks the self-list tip, and then makes one
     * follow-up request, chosen by which song field initData filled. With success but no info, or
     * on failure, the screen stays open after the toast.
     */
    private void sendAddSelfListRequest(final String name)
    {
        showProcessView();
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback()
        {

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                hideProcessView();

                CommonOutput commonOutput = (CommonOutput) output;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(name);
                // The toast is shown for both success and failure, with the new list name as its
                // subject.
                ToastUtil.showToast(commonOutput, toastInfo);
                if (commonOutput.success)
                {
                    if (info != null && info.length > 0)
                    {
                        // info[0] is cast to String; this id becomes the target list of the
                        // follow-up add request.
                        String pid = (String) info[0];
                        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true); // 列表发生变化，刷新红点
                        if (AddSelfListActivity.this.mMusicContent != null)
                        { // 单一歌曲收藏
                            sendAddMusicToSelfListRequest(pid, name);
                        }
                        else if (AddSelfListActivity.this.mMusicList != null
                                && !AddSelfListActivity.this.mMusicList.isEmpty())
                        {
                            sendAddMutiMusicToSelfListRequest(pid, name); // 多个歌曲收藏
                        }
                        else
                        {
                            finish();
                        }
                    }
                }

            }

        })
        .setGaOperationName(name);
        // The result of this request arrives in the callback above.
        mMyMusicLogic.addSelfList(input, name);

    }

    /**
     * Collects the code and name of every non-null song in mMusicList and adds them all to listId
     * in one request. Names are built as ",A,B" and the first character is then removed, so songs
     * A and B in list MyList give the operation name "A,B,MyList".
     */
    private void sendAddMutiMusicToSelfListRequest(final String listId, final String listName)
    {
        List<String> musicIds = new ArrayList<String>();
        StringBuffer musicNames = new StringBuffer();
        for (MusicContent musicContent : mMusicList)
        {
            if (null != musicContent)
            {
                String songID = musicContent.getMusicCode();
                musicIds.add(songID);
                musicNames.append("," + musicContent.getMusicName());
            }
        }
        // The first character is removed only when at least one name was appended.
        if (!StringUtil.isNullOrEmpty(musicNames.toString()))
        {
            musicNames.replace(0, 1, "");
        }
        // Shows a toast with the list name. On success it marks the tips for this list and for the
        // overview, refreshes the side menu's account area, and sends a message to the handler if
        // one exists. On failure it lets the base class handle a kicked-out account. The screen
        // closes in both cases.
        LogicCallback logicCallback = new LogicCallback()
        {

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput) output;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(listName);
                ToastUtil.showToast(commonOutput, toastInfo);
                if (commonOutput.success)
                {
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, listId, true);
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);

                    SlidingMenuMgr.getInstance().refreshAccountLay();
                    if (mHandler != null)
                    {
                        mHandler.sendEmptyMessage(1610612738);
                    }
                }
                else
                {
                    handleAccountKickedout(commonOutput);
                }
                AddSelfListActivity.this.finish();

            }

            // An Unlogin pause opens the login screen with the continue id; any other pause reason
            // is ignored.
            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info)
            {
                if (PauseReasonType.Unlogin == pauseEvent)
                {
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {
            }

        };

        CommonInput input = new CommonInput(TAG, logicCallback).setGaOperationName(musicNames
                .toString() + "," + listName);

        mMyMusicLogic.addMusicsToSelfList(input, musicIds, listId);

    }

    /**
     * Follows the same flow as the batch version but for one song. mMusicContent must be non-null,
     * which the caller checks, and its code is sent as the song id. The operation name is
     * "song,list". Unlike the batch path, success sends no handler message.
     */
    private void sendAddMusicToSelfListRequest(final String listId, final String listName)
    {
        LogicCallback logicCallback = new LogicCallback()
        {

            @Override
            public void onResult(OutputBase output, Object... info)
            {
                CommonOutput commonOutput = (CommonOutput) output;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(listName);
                ToastUtil.showToast(commonOutput, toastInfo);
                if (commonOutput.success)
                {
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, listId, true);
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, true);

                    SlidingMenuMgr.getInstance().refreshAccountLay();
                }
                else
                {
                    handleAccountKickedout(commonOutput);
                }

                AddSelfListActivity.this.finish();

            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info)
            {
                if (PauseReasonType.Unlogin == pauseEvent)
                {
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent)
            {
            }

        };

        CommonInput input = new CommonInput(TAG, logicCallback).setGaOperationName(mMusicContent
                .getMusicName()
                + "," + listName);

        mMyMusicLogic.addMusicToSelfList(input, mMusicContent.getMusicCode(), listId);
    }

    /**
     * Each close, including the finish calls inside the callbacks, hides the keyboard and sets
     * result code 2 before the base class finishes.
     */
    @Override
    public void finish()
    {
        hideSoftInputFromWindow();
        setResult(2);
        super.finish();
    }

    /**
     * The continue id travels to LoginActivity under the extra key key_continue_commandid.
     */
    private void doLogin(String continueID)
    {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

}
