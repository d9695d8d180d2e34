package com.jalbero.tasks.config;

/**
 * The pages LYGameTaskManager.openPage can open.
 */
public enum LYSdkPage {
    DailyTask,
    SurpriseRedPacket,
    BindWechat,
    WithdrawalsPage,
    WithdrawalsRecordPage,
    LotteryPage,
    DailySignPage,
    MoneyTaskPage,
    FloatRedPacketPage,
    H5Page,
    BankPage
}
