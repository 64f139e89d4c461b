package it.quatalia.tpad.Modules.Root.Modules.FJDModule.Protocol;

/**
 * Contract for inbound messages. Several implementations return 0 from getBodyLength and check the
 * body size inside resolveBody.
 */
public interface IResponseMessage extends IBaseMessage{

    /**
     * 获取响应消息的包体长度;
     * 由于多数包体长度可固定，因此该次获取的是固定值的包长度;
     * 若对应的指令有可能出现不同长度的情况，请自行处理;
     * 使用场合：解包时用以判断包体长度是否正确;
     *
     * @param deviceType 发送设备类型
     * @return 包体数据长度（字节数量）;
     */
    int getBodyLength(final int deviceType);

    /**
     * 解析包体方法;
     *
     * @param deviceType 发送设备类型
     * @param body  包体数据;
     * @return 成功或者失败;
     */
    boolean resolveBody(final int deviceType, final byte[] body);
}
