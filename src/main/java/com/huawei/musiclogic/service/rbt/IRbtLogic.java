/*
 * Declares the tone operations a logic module offers: listing, detailing, browsing and searching
 * tones, ordering a tone, and adding or removing the user's tone settings. Every method takes a
 * CommonInput and returns void. In RbtLogic, results reach the caller through the callback held by
 * that input.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;

import java.util.List;

public interface IRbtLogic extends ILogicBase {
    
    /**
     * 获取彩铃列表
     */
    void queryMyToneLst(CommonInput commoninput);
    
    /**
     * 获取彩铃详情
     */
    void queryMusicToneInfo(CommonInput commoninput, String toneId);
    
    /**
     * 查询设置彩铃
     */
    void queryMySettingTone(CommonInput commoninput);
    
    /**
     * 增加设置彩铃
     * @param toneCodeLst 本次设置的彩铃ID
     */
    void addMySettingTone(CommonInput commoninput, List<String> toneCodeLst);

    /**
     * 定制彩铃
     */
    void orderToneInfo(CommonInput commoninput, String toneCode);
    
    /**
     * 批量删除彩铃 
     */
    void delMyToneInfo(CommonInput commoninput, List<String> toneIdLst);
    
    /**
     * 删除彩铃设置
     */
    void delMySettingTone(CommonInput commoninput, String settingToneId);
    
    /**
     * 根据不同类型获取彩铃列表
     */
    void queryRbtColContentByType(CommonInput commoninput, String columnCode);
    
    /**
     * 根据搜索类型(0:彩铃名, 1:歌手名)搜索彩铃
     */
    void searchRbtColContentByType(CommonInput commoninput, int searchflg,String searchPrm);
}
