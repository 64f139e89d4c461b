/*
 * Parses the electronic bubble report, a variable-length body whose floats are read little-endian
 * and whose optional sections are read in order with a moving cursor. Only the tilt angle and
 * azimuth are required. Each later block is read only if enough bytes remain, and the trailing
 * block depends on deviceType (1 or 2). Boxed fields stay null when their bytes are absent.
 */
package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

import it.quatalia.tpad.Modules.Root.Modules.FJDModule.Utils.ByteUtil;

public class RespElectronicBubble extends RevrSendBase {
    public static final String TAG = RespElectronicBubble.class.getSimpleName();
    public static final byte SECOND_CMD = ProtocolConstant.SEND_ELECTRONIC_BUBBLE_ANGLE;
    public float tiltAngle;
    public float azimuth;
    public float phi;
    public float theta;
    public float psi;
    public float precision;
    /**
     * Boxed fields from here on stay null unless the body reaches their bytes. No field is reset
     * before parsing, so an object parsed twice keeps values from a longer earlier body.
     */
    public Integer imuCalib;
    public Integer imuCalibStstus;
    public Boolean font;
    public Float sta;
    public Double lat;
    public Double lon;
    public Double height;
    public Float distance;
    public Double temperature;
    public Integer errorCode;
    public Integer rssi;

    @Override
    public int getBodyLength(int deviceType) {
        // Minimum body: two 4-byte floats, the tilt angle and the azimuth.
        return 8;
    }

    @Override
    public byte getSecondCmd() {
        return SECOND_CMD;
    }

    @Override
    public String toString() {
        return "RespElectronicBubble{ " +
                "tilt_angle=" + tiltAngle +
                ", azimuth_angle=" + azimuth +
                ", phi_angle=" + phi +
                ", theta_angle=" + theta +
                ", psi_angle=" + psi +
                ", precision=" + precision +
                //IMU校准
                ", imuCalib=" + imuCalib +
                ", imuCalibStstus=" + imuCalibStstus +
                ", font=" + font +
                ", sta=" + sta +
                ", lat=" + lat +
                ", lon=" + lon +
                ", height=" + height +
                ", distance=" + distance +
                ", temperature=" + temperature +
                ", errorCode=" + errorCode +
                ", rssi=" + rssi +
                '}';
    }

    @Override
    public boolean resolveBody(int deviceType, byte[] body) {
        // A null body throws NullPointerException; fewer than 8 bytes returns false with nothing
        // set.
        if (body.length < getBodyLength(deviceType)) {
            return false;
        }
        this.tiltAngle = ByteUtil.byte2floatLittle(ByteUtil.subBytes(body, 0, 4));
        this.azimuth = ByteUtil.byte2floatLittle(ByteUtil.subBytes(body, 4, 8));
        // cursor marks the next unread byte and only advances past blocks that were actually read.
        int cursor = 8;
        // The three angles need 12 bytes after offset 8. If the body is shorter, this block is
        // skipped and precision is read from byte 8 instead of byte 20.
        if (body.length >= cursor + 12) {
            this.phi = ByteUtil.byte2floatLittle(ByteUtil.subBytes(body, 8, 12));
            this.theta = ByteUtil.byte2floatLittle(ByteUtil.subBytes(body, 12, 16));
            this.psi = ByteUtil.byte2floatLittle(ByteUtil.subBytes(body, 16, 20));
            cursor = 20;
        }
        if (body.length >= cursor + 2) {
            // The raw short is scaled by 0.01, so a raw 150 gives a precision of 1.5.
            this.precision = ByteUtil.bytesToShort(ByteUtil.subBytes(body, cursor, cursor + 2)) * 0.01f;
            cursor = cursor + 2;
        }
        //是否完成IMU校准标识
        if (body.length >= cursor + 1) {
            // Signed byte cast, so a raw 0xFF gives -1.
            this.imuCalib = (int) body[cursor];
            cursor = cursor + 1;
        }
        //IMU校准状态
        if (body.length >= cursor + 1) {
            this.imuCalibStstus = (int) body[cursor];
            cursor = cursor + 1;
        }
        //是否重新开始一轮新的流动站记录
        if (body.length >= cursor + 1) {
            // True when the byte is 0; any non-zero byte gives false.
            this.font = body[cursor] == 0;
            cursor = cursor + 1;
        }
        //单基站 - sta
        if (deviceType == 1) {
            if (body.length >= cursor + 4) {
                // cursor is not advanced after sta, since nothing follows it.
                this.sta = ByteUtil.byte2floatLittle(ByteUtil.subBytes(body, cursor, cursor + 4));
            }
        } else if (deviceType == 2) {
            //单基站 - 手簿
            if (body.length >= cursor + 33) {
                // The 33-byte block is read all or nothing: lat, lon and height (8 bytes each),
                // distance (4), temperature (2), error code (1) and rssi (2).
                this.lat = ByteUtil.byte2Double(ByteUtil.subBytes(body, cursor, cursor + 8));
                cursor = cursor + 8;
                this.lon = ByteUtil.byte2Double(ByteUtil.subBytes(body, cursor, cursor + 8));
                cursor = cursor + 8;
                this.height = ByteUtil.byte2Double(ByteUtil.subBytes(body, cursor, cursor + 8));
                cursor = cursor + 8;
                // The integer is scaled by 0.001, so a raw 12345 gives a distance of 12.345.
                this.distance = ByteUtil.bytesTo32Int(ByteUtil.subBytes(body, cursor, cursor + 4)) * 0.001f;
                cursor = cursor + 4;
                // The short is scaled by 0.1, so a raw -52 gives a temperature of -5.2.
                this.temperature = ByteUtil.bytesToShort(ByteUtil.subBytes(body, cursor, cursor + 2)) * 0.1;
                cursor = cursor + 2;
                // Signed byte cast, so values above 0x7F come out negative.
                this.errorCode = (int) body[cursor];
                cursor = cursor + 1;
                this.rssi = ByteUtil.byte2int2(ByteUtil.subBytes(body, cursor, cursor + 2));
            }
        }
        // Returns true whenever the first 8 bytes were present, however many optional blocks were
        // read.
        return true;
    }

    public float getTiltAngle() {
        return tiltAngle;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getPhi() {
        return phi;
    }

    public float getTheta() {
        return theta;
    }

    public float getPsi() {
        return psi;
    }

    public float getPrecision() {
        return precision;
    }

    public void setTiltAngle(float tiltAngle) {
        this.tiltAngle = tiltAngle;
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public void setPhi(float phi) {
        this.phi = phi;
    }

    public void setTheta(float theta) {
        this.theta = theta;
    }

    public void setPsi(float psi) {
        this.psi = psi;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

    public Integer getImuCalib() {
        return imuCalib;
    }

    public Integer getImuCalibStstus() {
        return imuCalibStstus;
    }

    public void setImuCalib(Integer imuCalib) {
        this.imuCalib = imuCalib;
    }

    public void setImuCalibStstus(Integer imuCalibStstus) {
        this.imuCalibStstus = imuCalibStstus;
    }

    public Boolean getFont() {
        return font;
    }

    public void setFont(Boolean font) {
        this.font = font;
    }

    public Float getSta() {
        return sta;
    }

    public void setSta(Float sta) {
        this.sta = sta;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Double getHeight() {
        return height;
    }

    public Float getDistance() {
        return distance;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
    public Integer getRssi() {
        return rssi;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }
}
