/*
 * Static constants for the instrument link protocol: frame head and tail markers, the minimum
 * frame length, first-level category codes for app and device traffic, and second-level command
 * codes. The response classes take their SECOND_CMD from these fields, so editing a value here
 * changes what their getSecondCmd reports. Every member is static, and all except seqNumber are
 * final.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

public class ProtocolConstant {


    //region 通讯包协议起始标识符
    //帧起始字符
    public static final byte PACKET_HEAD0 = (byte) 0xEB;
    /**
     * Values above 0x7F are cast to byte and so stored negative (0xEB is -21, 0x90 is -112).
     * Compare them with raw signed bytes, not with a value masked by 0xFF.
     */
    public static final byte PACKET_HEAD1 = (byte) 0x90;
    //帧结束字符
    public static final byte PACKET_TAIL0 = 0x0D;
    /**
     * The frame tail is the pair 0x0D 0x0A, carriage return then line feed.
     */
    public static final byte PACKET_TAIL1 = 0x0A;
    //endregion

    //region 命令以及数据长度定义
    //帧整包长度
    public static final int CMD_PACKET_MIN_LENGTH = 15;
    //endregion

    //region 安卓应用类
    /**
     * 主要功能：请求仪器指令
     */
    public static final byte APP_REQUEST = (byte) 2;
    /**
     * 主要功能：触发仪器上报信息或者设置状态/阈值指令
     */
    public static final byte APP_ACTIVE_SEND = (byte) 3;
    /**
     * 主要功能：对收到的消息做出回应
     */
    public static final byte APP_RESPONSE = (byte) 4;

    public static final byte APP_SEND_RTCM = (byte) 5;
    //endregion

    //region 仪器响应应用类
    /**
     * 请求设备返回的仪器基本信息指令
     */
    public static final byte RECEIVER_SETTING = (byte) 1;
    /**
     * 触发仪器上报信息或者设置状态/阈值指令
     */
    public static final byte RECEIVER_ACTIVE_SEND = (byte) 3;
    /**
     * 对收到的消息做出回应
     */
    public static final int RECEIVER_SETTING_SUCCESS = 1;
    /**
     * Result codes are int, not byte: 1 for success, 0 for failure.
     */
    public static final int RECEIVER_SETTING_FAILED = 0;
    //endregion

    //region 仪器或设备发送应用类
    /**
     * 接收设备响应主机的指令类信息
     */
    public static final byte SEND_RECEIVER_SET_RESULT = (byte) 2;
    /**
     * 倾斜测量开关是否打开，设备校正状态上报
     */
    public static final byte SEND_TILT_STATUS = (byte) 4;
    /**
     * 主动上报将要所发送RTCM数据
     */
    public static final byte RECVR_SEND_BASE_SENTENCE = (byte) 94;
    //endregion

    //region 电子气泡应用类
    /**
     * 请求传感器倾斜校准
     */
    public static final byte SETTING_IMU_CALIBRATION = (byte) 43;

    public static final byte SETTING_POLE_HEIGHT = (byte) 42;
    /**
     * 电子气泡的角度上报功能
     */
    public static final byte SEND_ELECTRONIC_BUBBLE_ANGLE = (byte) 10;

    /**
     * 0x93 is stored as -109 after the byte cast.
     */
    public static final byte REQ_V4E_LASER_CALI_STATUS = (byte)0x93;
    //endregion

    //region V4激光校准类
    public static final byte REQ_LASER_STATUS = (byte)0x91;

    /**
     * Shares 0x51 with REQ_ELECTRIC_INFO, so the byte alone does not tell the two apart.
     */
    public static final byte SETTING_LASER_MEASURE = (byte)0x51;

    public static final byte REQ_SN_VERSION = (byte)0x50;

    /**
     * Same value 0x52 as ENABLE_POWER_KEY_FUNCTION on the next line.
     */
    public static final byte REQ_WORD_MODE = (byte)0x52;
    public static final byte ENABLE_POWER_KEY_FUNCTION =(byte)0x52;

    public static final byte REQ_ELECTRIC_INFO = (byte)0x51;
    //endregion

    public static final byte HANDSET_NET_ROVER = (byte)0x77;

    public static final byte SETTING_INNER_RADIO_ROVER = (byte)0x76;
    /**
     * 主动激光测量上报
     */
    public static final byte SEND_LASER_DISTANCE = (byte) 0x61;
    //region RECVR_REQUEST命令字
    /**
     * 开启NMEA差分的输出设置;
     */
    public static final byte SETTING_NMEA_OUTPUT = (byte) 39;
    /**
     * 倾斜测量开关设置
     */
    public static final byte SETTING_TILT_MEASURE = (byte) 38;

    public static final byte SETTING_SATELLITE_TRACKING = (byte) 41;
    /**
     * 关机重启
     */
    public static final byte SETTING_POWEROFF_REBOOT = (byte) 44;
    /**
     * 允许设备参与PPK解算卫星高度角的截至值(单位 : 度)
     */
    public static final byte SETTING_MASK_ANGLE = (byte) 57;

    public static final byte SETTING_GGA_FREQUENCY_OUTPUT = (byte) 47;

    //endregion

    //region RECVR_NOTIFY 命令字
    public static final byte RECVR_NOTIFY_INFO = (byte) 1;
    /**
     * 请求设备主动向平板传送的信息
     */
    public static final byte RECVR_REQUEST = (byte) 4;
    /**
     * 定向下载中上报文件详细信息
     */
    public static final byte RECVR_MODULE_FILE_DETAIL = (byte) 244;
    /**
     * 应用回应通知
     */
    public static final byte RECVR_RECEIVE_FINISH = (byte) 243;
    /**
     * 应用发送废码中的片段
     */
    public static final int SLICE_LENGTH = 512;
    /**
     * 废码详细信息
     */
    public static final byte RECVR_BIN_DETAIL = (byte) 241;
    /**
     * 应用发送废码中的片段
     */
    public static final byte RECVR_BIN_SLICE = (byte) 242;

    public static final String LOGGER = "Protocol";

    /**
     * This is the only non-final member: a mutable static short shared by every user of this
     * class. A short holds up to 32767; incrementing past that wraps to -32768.
     */
    public static short seqNumber = 0;
    //endregion

    //region 测量流程部分类
    /**
     * 倾斜校准
     */
    public static final byte SEND_TILT_CALIBRATION = 7;
    //endregion

    //region 测量流程部分类
    /**
     * 静默踩点
     */
    public static final byte SEND_KEY_MARKING_EVENT = 99;
    /**
     * Equal to SEND_KEY_MARKING_EVENT (99), which ResKeyMarkingEventReport uses as its SECOND_CMD.
     */
    public static final byte SEND_V4E_SURVEY = 99;
    /**
     * Second command of ResAutoLaserStatus.
     */
    public static final byte SEND_LASER_STATUS = 98;
    public static final byte REQ_KEY_MARKING_STATUS = (byte)0x92;
    /**
     * Second command of RespImuCalib. 88 is a different value from SEND_TILT_CALIBRATION (7),
     * which ResTiltCalibration uses.
     */
    public static final byte REQ_TILT_CALIBRATION = 88;
    /**
     * Second command of RespImuUsed.
     */
    public static final byte REQ_IMU_STATES = 89;
    //endregion

}
