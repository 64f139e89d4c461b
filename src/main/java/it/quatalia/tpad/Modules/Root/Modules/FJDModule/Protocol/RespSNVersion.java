/*
 * Decodes the body of the receiver's serial-number and version response into public fields that
 * callers read directly or through getters. resolveBody picks a layout by protocol version.
 * Version 2 and below read a fixed 56-byte head, an optional 8-byte pair code, then a tail of
 * optional fields. Version 3 reads a fixed head up to byte 88, then a longer optional tail. In
 * both tails a running startIndex moves only past fields that fit in the body, and boxed fields
 * stay null when the body ends before them. getBodyLength reports the expected size per version.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.ByteUtil;

/**
 * Response with the receiver's SN, versionCode, versionName, expireTime, PN, PDK
 * and further device state.
 * SN: ASCII string in the first 32 bytes
 * versionCode: 2 bytes
 * versionName: 4 bytes, each byte one number, joined with "."
 */
public class RespSNVersion extends ResponseMessageBase {
    public static final String TAG = "RespSNVersion";

    /**
     * Second command byte. ResponseMessageBase puts 2 in front of it, so getFullCmd gives (2 << 8)
     * + 0x50 = 0x0250.
     */
    public static final byte SECOND_CMD = 0x50;

    /**
     * Minimum body length resolveBody accepts: a 32-byte SN, 2-byte versionCode, 4-byte
     * versionName, 8-byte expireTime and 10-byte PN, which adds up to 56.
     */
    protected static final int VER_01_LEN = 56;
    /**
     * The 56-byte head plus an 8-byte pair code at bytes 56 to 64.
     */
    protected static final int VER_02_LEN = 64;

    protected String SN;
    protected int versionCode;
    /**
     * Built by appending one number per byte, so it starts empty rather than null.
     */
    protected String versionName = "";
    /**
     * Set only by the version 3 layout, from bytes 57 to 72.
     */
    public String pdk;
    /**
     * Set only by the version 3 layout and built like versionName by appending, so it starts
     * empty.
     */
    public String firmWareVersion = "";
    /**
     * Set only by the version 2-and-below layout, so it stays 0 after a version 3 body.
     */
    protected long expireTime = 0;
    protected String PN = "";
    /**
     * Raw pair-code bytes decoded with the platform default charset and not trimmed, unlike SN.
     */
    protected String pairCode;
    /**
     * Raw two-byte value divided by 1000 in resolveBody.
     */
    protected float antennaHeight;
    //是否输出角度
    protected boolean isImuOutputAngle;

    /**
     * Copied from a signed byte without masking, so raw values above 0x7F come out negative.
     */
    public int fecStatus;
    //存储容量
    public int sumMemory;
    //剩余存储空间
    public int remainingMemory;
    /**
     * Boxed so that null means the body ended before this byte. Any byte other than 0x01 reads as
     * false.
     */
    public Boolean imuOpened;
    public Boolean chargeAutoOpen;
    /**
     * Only the version 3 layout sets it. It is cast from a signed byte, so its range is -128 to
     * 127.
     */
    @Nullable
    public Integer voice;
    /**
     * Fifteen bytes, set only by the version 3 layout.
     */
    public String imei;

    public boolean supportPpp;
    public boolean pppOpen;
    /**
     * Masked with 0xff, so its range is 0 to 255, unlike the other single-byte ints.
     */
    public int pppSolutionMethod;

    /**
     * Only the version 3 layout sets it, from a signed byte.
     */
    @Nullable
    public Integer languageType;
    public String deviceName;
    /**
     * Only the version 3 layout sets it; it stays null until that byte is read.
     */
    public Boolean lowPowerMode = null;
    @Nullable
    public String simpleSn = null;
    /**
     * True only when the flag byte is 0x5A and versionCode is at least 1123, and only in the
     * version 3 layout.
     */
    public boolean supportResolve = false;

    /**
     * These three come from two-byte fields via ByteUtil.byte2int2 and stay null when the body
     * ends before them.
     */
    public Integer ppsPeriod;
    public Integer fixDiffAge;
    public Integer maxDiffAge;
    //网络类型
    @Nullable
    public Integer netType;
    //wifi热点状态
    @Nullable
    public Integer wifiStatus;
    //wifi名称
    public String wifiName;

    /**
     * Decides whether the following byte is kept as webType or only skipped.
     */
    public boolean supportX5Web=false;
    //web类型
    @Nullable
    public Integer webType;

    @Nullable
    public Boolean netAdbOpened;



    //加锁
    @Nullable
    public Boolean locked;

    //频段信息
    public Integer frequency;

    //雷达标定时间
    public long laserCaliTime;
    //雷达与imu标定时间
    public long laserImuCaliTime;

    //系数
    public float wKCoeff;
    //系数
    public float wBCoeff;
    //系数
    public float hKCoeff;
    //系数
    public float hBCoeff;

    //雷达信号强度
    public Integer laserStrength;




    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    /**
     * Returns false only for a body shorter than 56 bytes. Otherwise it returns true, even when a
     * version 3 body throws partway through its fixed head, with the fields read before that point
     * kept. A version above 3 matches neither branch and sets nothing.
     */
    @Override
    public boolean resolveBody(int version, byte[] src) {
        if (VER_01_LEN > src.length) return false;

        try {
            // Every version of 2 or below, including 0 and negative values, uses this layout.
            if (version <= 2) {
                int i = 0;
                // Fixed head: SN at bytes 0 to 32, versionCode at 32 to 34, versionName at 34 to
                // 38. All of these lie inside the 56 bytes checked above.
                byte[] bytesSn = ByteUtil.subBytes(src, 0, 32);
                byte[] bytesCode = ByteUtil.subBytes(src, 32, 34);
                byte[] bytesName = ByteUtil.subBytes(src, 34, 38);

                // String.trim strips every leading and trailing char up to U+0020, which removes
                // NUL or space padding from the 32-byte field.
                SN = new String(bytesSn).trim();

                versionCode = ByteUtil.byte2int2(bytesCode);
                if (bytesName != null) {
                    for (i = 0; i < bytesName.length; i++) {
                        versionName += (bytesName[i] & 0xff) + (i != bytesName.length - 1 ? "." : "");
                    }
                }

                expireTime = ByteUtil.bytesToLong(ByteUtil.subBytes(src, 38, 46));
                byte[] data_46_56 = ByteUtil.subBytes(src, 46, 56);
                PN = ByteUtil.byte2String(data_46_56);


                // startIndex is the next unread byte. It starts past the pair code only when the
                // body reaches 64 bytes; otherwise the tail begins at 56.
                int startIndex = VER_01_LEN;
                if (src.length>=VER_02_LEN){
                    byte[] paireBytes= ByteUtil.subBytes(src, VER_01_LEN, VER_02_LEN);
                    this.pairCode=new String(paireBytes);
                    startIndex=VER_02_LEN;
                }

                // Each tail field is read only if it fits, and startIndex moves past it only then.
                if (src.length >= startIndex + 2) {
                    byte[] paraBy = ByteUtil.subBytes(src, startIndex, startIndex + 2);
                    int j = ByteUtil.bytesToShort(paraBy);
                    // Example: raw 1800 gives (1800 + 0.00001) / 1000 = 1.80000001, which casts to
                    // the float 1.8.
                    double m = j + 0.00001;
                    antennaHeight = (float) (m / 1000.);
                    startIndex += 2;
                }
                // A byte of 0x01 reads as true; any other value reads as false.
                if (src.length >= startIndex + 1)
                    //是否输出角度
                    this.isImuOutputAngle = src[startIndex++] == 0x01;
                if (src.length >= startIndex + 1)
                    this.fecStatus = src[startIndex++];
                if (src.length >= startIndex + 2) {
                    // Total memory, then remaining memory, two bytes each, and each has its own
                    // length check.
                    this.sumMemory = ByteUtil.byte2int2(ByteUtil.subBytes(src, startIndex, startIndex + 2));
                    startIndex += 2;
                }
                if (src.length >= startIndex + 2) {
                    this.remainingMemory = ByteUtil.byte2int2(ByteUtil.subBytes(src, startIndex, startIndex + 2));
                    startIndex += 2;
                }
                if (src.length >= startIndex + 1) {
                    this.imuOpened = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 1) {
                    this.chargeAutoOpen = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 1) {
                    this.supportPpp = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 1) {
                    this.pppOpen = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 1) {
                    // Masked, so a raw byte 0xFF gives 255 rather than -1.
                    this.pppSolutionMethod = src[startIndex++] & 0xff;
                }

                //设备名称 占35字节
                if (src.length >= startIndex + 35) {
                    this.deviceName = ByteUtil.byte2String(ByteUtil.subBytes(src, startIndex, startIndex + 35));
                    startIndex += 35;
                }
                if (src.length >= startIndex + 6) {
                    // Six bytes. If fewer remain, simpleSn keeps its initial null.
                    this.simpleSn = ByteUtil.byte2String(ByteUtil.subBytes(src, startIndex, startIndex + 6));
                    startIndex += 6;
                }
                if (src.length >= startIndex + 2) {
                    this.ppsPeriod = ByteUtil.byte2int2(ByteUtil.subBytes(src, startIndex, startIndex + 2));
                    startIndex += 2;
                }
                if (src.length >= startIndex + 2) {
                    this.fixDiffAge = ByteUtil.byte2int2(ByteUtil.subBytes(src, startIndex, startIndex + 2));
                    startIndex += 2;
                }
                if (src.length >= startIndex + 2) {
                    this.maxDiffAge = ByteUtil.byte2int2(ByteUtil.subBytes(src, startIndex, startIndex + 2));
                    startIndex += 2;
                }
                if (src.length >= startIndex + 1) {
                    // Cast from a signed byte, so its range is -128 to 127. This is the last field
                    // of this layout.
                    this.frequency = (int) src[startIndex++];
                }
            }else if (version==3){
                // The version 3 head keeps SN, versionCode and versionName at the same offsets as
                // the older layout. It has no expireTime, and PN grows to 15 bytes at 38 to 53.
                byte[] bytesSn = ByteUtil.subBytes(src, 0, 32);
                byte[] bytesCode = ByteUtil.subBytes(src, 32, 34);
                byte[] bytesName = ByteUtil.subBytes(src, 34, 38);

                SN = new String(bytesSn).trim();

                versionCode = ByteUtil.byte2int2(bytesCode);
                if (bytesName != null) {
                    for (int i=0;i < bytesName.length; i++) {
                        versionName += (bytesName[i] & 0xff) + (i != bytesName.length - 1 ? "." : "");
                    }
                }
                PN = ByteUtil.byte2String(ByteUtil.subBytes(src, 38, 53));
                byte[] fbytes = ByteUtil.subBytes(src, 53, 57);
                if (fbytes!=null){
                    for (int i=0;i<fbytes.length;i++){
                        firmWareVersion=firmWareVersion+(fbytes[i]&0xff)+(i!=fbytes.length-1?".":"");
                    }
                }
                // pdk at 57 to 72 and the 8-byte pair code at 72 to 80 are read with no length
                // check of their own.
                this.pdk = ByteUtil.byte2String(ByteUtil.subBytes(src, 57, 72));
                byte[] paireBytes= ByteUtil.subBytes(src, 72, 80);
                this.pairCode=new String(paireBytes);
                // Same antenna-height scaling as the older layout, from bytes 80 to 82.
                byte[] paraBy = ByteUtil.subBytes(src, 80, 82);
                int j = ByteUtil.bytesToShort(paraBy);
                double m = j + 0.00001;
                antennaHeight = (float) (m / 1000.);
                //是否输出角度
                this.isImuOutputAngle = src[82] == 0x01;
                this.fecStatus = src[83];

                this.sumMemory = ByteUtil.byte2int2(ByteUtil.subBytes(src, 84, 86));
                this.remainingMemory = ByteUtil.byte2int2(ByteUtil.subBytes(src, 86, 88));
                // The optional tail starts at 88, right after the two memory values at 84 to 88.
                int startIndex = 88;
                if (src.length >= startIndex + 1) {
                    this.imuOpened = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 1) {
                    this.chargeAutoOpen = src[startIndex++] == 0x01;
                }
                //音量
                if (src.length >= startIndex + 1) {
                    // Cast from a signed byte, so its range is -128 to 127.
                    this.voice = (int) src[startIndex++];
                }
                //IMEI
                if (src.length >= startIndex + 15) {
                    // Fifteen bytes. Like the other string fields, it is skipped whole when fewer
                    // bytes remain.
                    this.imei = ByteUtil.byte2String(ByteUtil.subBytes(src, startIndex, startIndex + 15));
                    startIndex += 15;
                }
                if (src.length >= startIndex + 1) {
                    this.supportPpp = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 1) {
                    this.pppOpen = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 1) {
                    this.pppSolutionMethod = src[startIndex++] & 0xff;
                }
                //语言设置
                if (src.length >= startIndex + 1) {
                    this.languageType = (int) src[startIndex++];
                }
                //设备名称 占35字节
                if (src.length >= startIndex + 35) {
                    this.deviceName = ByteUtil.byte2String(ByteUtil.subBytes(src, startIndex, startIndex + 35));
                    startIndex += 35;
                }

                if (src.length >= startIndex + 1) {
                    this.lowPowerMode = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 6){
                    this.simpleSn=ByteUtil.byte2String(ByteUtil.subBytes(src, startIndex, startIndex + 6));
                    startIndex += 6;
                }

                if (src.length >= startIndex + 1) {
                    // The flag byte is consumed even when versionCode is below 1123, so later
                    // offsets don't move. For example, 0x5A with versionCode 1122 gives false.
                    supportResolve = src[startIndex++] == 0x5A && versionCode >= 1123;
                }
                if (src.length >= startIndex + 2) {
                    this.ppsPeriod = ByteUtil.byte2int2(ByteUtil.subBytes(src, startIndex, startIndex + 2));
                    startIndex += 2;
                }
                if (src.length >= startIndex + 2) {
                    this.fixDiffAge = ByteUtil.byte2int2(ByteUtil.subBytes(src, startIndex, startIndex + 2));
                    startIndex += 2;
                }
                if (src.length >= startIndex + 2) {
                    this.maxDiffAge = ByteUtil.byte2int2(ByteUtil.subBytes(src, startIndex, startIndex + 2));
                    startIndex += 2;
                }

//        网络类型
                if (src.length >= startIndex + 1) {
                    this.netType = (int) src[startIndex++];
                }
//        wifi热点状态
                if (src.length >= startIndex + 1) {
                    this.wifiStatus = (int) src[startIndex++];
                }
//        wifi名称 占64字节
                if (src.length >= startIndex + 64) {
                    // Sixty-four bytes. If fewer remain, wifiName stays null and startIndex does
                    // not move.
                    this.wifiName = ByteUtil.byte2String(ByteUtil.subBytes(src, startIndex, startIndex + 64));
                    startIndex += 64;
                }

//        web类型
                if (src.length >= startIndex + 1) {
                    this.supportX5Web = src[startIndex++] == 0x01;
                }
                if (src.length >= startIndex + 1) {
                    // The web-type byte is consumed whenever it is present but kept only when
                    // supportX5Web is true, so later fields sit at the same offset either way.
                    if (supportX5Web) {
                        this.webType = (int) src[startIndex++];
                    } else {
                        startIndex++;
                    }
                }

                if (src.length >= startIndex + 1) {
                    this.netAdbOpened = src[startIndex++] == 0x01;
                }

                if (src.length >= startIndex + 1) {
                    this.locked = src[startIndex++] == 0x01;
                }

                if (src.length >= startIndex + 1) {
                    //频段信息
                    this.frequency = (int) src[startIndex++];
                }


//        字节8，雷达标定时间
                if (src.length >= startIndex + 8) {
                    byte[] bytes=ByteUtil.subBytes(src, startIndex, startIndex + 8);
                    // If ByteUtil.isInvalidBytesFF flags the 8 bytes, the time stays 0, but
                    // startIndex still advances by 8.
                    if (!ByteUtil.isInvalidBytesFF(bytes)) {
                        this.laserCaliTime = ByteUtil.bytesToLong(bytes);
                    }
                    startIndex += 8;
                }
//        字节8,雷达和IMU标定时间
                if (src.length >= startIndex + 8) {
                    byte[] bytes=ByteUtil.subBytes(src, startIndex, startIndex + 8);
                    if (!ByteUtil.isInvalidBytesFF(bytes)) {
                        this.laserImuCaliTime =ByteUtil. bytesToLong(bytes);
                    }
                    startIndex += 8;
                }
//        字节4 wk-系数
//        字节4 wb-系数
//        字节4 hk-系数
//        字节4 hb-系数

                if (src.length >= startIndex + 16) {
                    // The four coefficients are read only when all 16 bytes are present. Each
                    // 4-byte slice is decoded by ByteUtil.byte2floatLittle unless isInvalidBytesFF
                    // flags it, in which case that coefficient stays 0.
                    byte[] bs1=ByteUtil.subBytes(src, startIndex, startIndex+ 4);
                    byte[] bs2=ByteUtil.subBytes(src, startIndex+4, startIndex + 8);
                    byte[] bs3=ByteUtil.subBytes(src, startIndex+8, startIndex + 12);
                    byte[] bs4=ByteUtil.subBytes(src, startIndex+12, startIndex + 16);
                    if (!ByteUtil.isInvalidBytesFF(bs1)){
                        this.wKCoeff = ByteUtil.byte2floatLittle(bs1);
                    }
                    if (!ByteUtil.isInvalidBytesFF(bs2)){
                        this.wBCoeff = ByteUtil.byte2floatLittle(bs2);
                    }
                    if (!ByteUtil.isInvalidBytesFF(bs3)){
                        this.hKCoeff = ByteUtil.byte2floatLittle(bs3);
                    }
                    if (!ByteUtil.isInvalidBytesFF(bs4)){
                        this.hBCoeff = ByteUtil.byte2floatLittle(bs4);
                    }
                    startIndex += 16;
//        字节1 雷达信号强度
                    if (src.length >= startIndex + 1) {
                        this.laserStrength = (int) src[startIndex++];
                    }
                }
            }
        } catch (Exception e) {
            // a short body keeps the fields parsed so far
        }
        return true;
    }



    /**
     * Version 1 expects 56 bytes and version 2 expects 64. Any other version, including 3, falls
     * back to 56, the same minimum resolveBody checks.
     */
    @Override
    public int getBodyLength(int version) {
        if (version == 1) {
            return VER_01_LEN;
        } else if (version == 2) {
            return VER_02_LEN;
        }
        return VER_01_LEN;
    }

    public String getSN() {
        return SN;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPdk() {
        return pdk;
    }

    public String getFirmWareVersion() {
        return firmWareVersion;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getPN() {
        return PN;
    }

    public void setPN(String PN) {
        this.PN = PN;
    }

    public float getAntennaHeight() {
        return antennaHeight;
    }

    public int getFecStatus() {
        return fecStatus;
    }

    public int getSumMemory() {
        return sumMemory;
    }

    public int getRemainingMemory() {
        return remainingMemory;
    }


    public Boolean getImuOpened() {
        return imuOpened;
    }

    public Boolean getChargeAutoOpen() {
        return chargeAutoOpen;
    }

    @Nullable
    public Integer getVoice() {
        return voice;
    }

    public void setVoice(@Nullable Integer voice) {
        this.voice = voice;
    }

    public boolean isImuOutputAngle() {
        return isImuOutputAngle;
    }

    public boolean isSupportPpp() {
        return supportPpp;
    }

    public boolean isPppOpen() {
        return pppOpen;
    }

    public int getPppSolutionMethod() {
        return pppSolutionMethod;
    }

    public String getPairCode() {
        return pairCode;
    }

    @Nullable
    public Integer getLanguageType() {
        return languageType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Boolean getLowPowerMode() {
        return lowPowerMode;
    }

    public String getIMEI() {
        return imei;
    }

    public void setIMEI(String IMEI) {
        this.imei = IMEI;
    }

    @Nullable
    public String getSimpleSn() {
        return simpleSn;
    }

    public void setSimpleSn(@Nullable String simpleSn) {
        this.simpleSn = simpleSn;
    }

    public boolean isSupportResolve() {
        return supportResolve;
    }

    public void setSupportResolve(boolean supportResolve) {
        this.supportResolve = supportResolve;
    }

    public Integer getPpsPeriod() {
        return ppsPeriod;
    }

    public Integer getFixDiffAge() {
        return fixDiffAge;
    }

    public Integer getMaxDiffAge() {
        return maxDiffAge;
    }

    @Nullable
    public Integer getNetType() {
        return netType;
    }

    @Nullable
    public Integer getWifiStatus() {
        return wifiStatus;
    }

    public String getWifiName() {
        return wifiName;
    }

    @Nullable
    public Integer getWebType() {
        return webType;
    }

    @Nullable
    public Boolean getNetAdbOpened() {
        return netAdbOpened;
    }


    @Nullable
    public Boolean getLocked() {
        return locked;
    }


    /**
     * Stays 0 when the body ended first or the bytes were flagged invalid. The same holds for
     * getLaserImuCaliTime.
     */
    public long getLaserCaliTime() {
        return laserCaliTime;
    }

    public long getLaserImuCaliTime() {
        return laserImuCaliTime;
    }

    /**
     * Returns 0 when the body lacked the 16-byte coefficient block or this slice was flagged
     * invalid. The same holds for the other three coefficient getters.
     */
    public float getwK() {
        return wKCoeff;
    }

    public float getwB() {
        return wBCoeff;
    }

    public float gethK() {
        return hKCoeff;
    }

    public float gethB() {
        return hBCoeff;
    }

    public Integer getLaserStrength() {
        return laserStrength;
    }

    /**
     * Concatenates the decoded fields. Fields that were never set print as "null" or as their
     * default value.
     */
    @Override
    public String toString() {
        return "RespSNVersion{" +
                "SN='" + SN + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", pdk='" + pdk + '\'' +
                ", firmWareVersion='" + firmWareVersion + '\'' +
                ", expireTime=" + expireTime +
                ", PN='" + PN + '\'' +
                ", pairCode='" + pairCode + '\'' +
                ", antennaHeight=" + antennaHeight +
                ", isImuOutputAngle=" + isImuOutputAngle +
                ", fecStatus=" + fecStatus +
                ", sumMemory=" + sumMemory +
                ", remainingMemory=" + remainingMemory +
                ", imuOpened=" + imuOpened +
                ", chargeAutoOpen=" + chargeAutoOpen +
                ", voice=" + voice +
                ", IMEI='" + imei + '\'' +
                ", supportPpp=" + supportPpp +
                ", isPppOpen=" + pppOpen +
                ", pppSolutionMethod=" + pppSolutionMethod +
                ", languageType=" + languageType +
                ", deviceName='" + deviceName + '\'' +
                ", lowPowerMode=" + lowPowerMode +
                ", simpleSn='" + simpleSn + '\'' +
                ", supportResolve=" + supportResolve +
                ", ppsPeriod=" + ppsPeriod +
                ", fixDiffAge=" + fixDiffAge +
                ", maxDiffAge=" + maxDiffAge +
                ", netType=" + netType +
                ", wifiStatus=" + wifiStatus +
                ", wifiName='" + wifiName + '\'' +
                ", supportX5Web=" + supportX5Web +
                ", webType=" + webType +
                ", netAdbOpened=" + netAdbOpened +
                ", locked=" + locked +
                ", frequency=" + frequency +
                ", laserCaliTime=" + laserCaliTime +
                ", laserImuCaliTime=" + laserImuCaliTime +
                ", wK=" + wKCoeff +
                ", wB=" + wBCoeff +
                ", hK=" + hKCoeff +
                ", hB=" + hBCoeff +
                ", laserStrength=" + laserStrength +
                '}';
    }
}
