package com.jalbero.tasks.handler;

/**
 * Sent as Message.obj to GameMainHandler, which has one switch case per constant.
 */
public enum DialogEnum {
    INVITE_ENTRANCE,     // 邀请入口
    INVITE_SECOND,
    CUSTOMSPASS,         //闯关波及子项
    BUBBLES,            //泡泡红包
    ELIMINATE,        //消除红包
    WITHDRAW,        //提现
    ACHIEVEMENT,     //成就红包
    DAILYTASK,     //日常任务
    DAILYLOTTERY,   //幸运转盘
    DAILYATTENDANCE, //日常签到
    SETTING,          //游戏设置
    FREE,          //领取免费金币
    NEWWELFARE,          //新手福利
    LOGIN,          //登录
    TREASUREBOX,          //宝箱
    UPPER,
    CASHTASK,          //任务打卡入口
    H5TASK,          //打开H5任务界面
    BANK,          //小金库入口
    NAIN_TASK,  //新版主页入口
    NEW_REDPACKET, //首页金币直降判断
    CPD_ACTIVE, //CPD活跃
    CPL_DUOYOU, //CPL转CPD活跃
    DOWNLOAD, //下载直接显示
    LUSHIPING, //录制视频
}
