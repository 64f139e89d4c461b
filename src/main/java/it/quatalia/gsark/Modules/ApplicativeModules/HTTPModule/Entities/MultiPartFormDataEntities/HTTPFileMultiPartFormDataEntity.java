/*
 * Writes a file part of a multipart body: after the inherited header, it streams the file named by
 * the value into the output, one chunk of the read buffer size at a time. A missing file, a failed
 * open, or a read or write error each turns into a false return instead of an exception.
 */
package it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;

public class HTTPFileMultiPartFormDataEntity extends AHTTPMultiPartFormDataEntity<HTTPFileMultiPartFormDataEntity, String> {
    /**
     * Used both as the BufferedInputStream buffer size and as the chunk length for each read;
     * write refuses values below 1.
     */
    private int _iReadBufferSize = 8192;

    public boolean write(BufferedOutputStream oBufferedOutputStream) {
        // The file and buffer-size checks run before super.write, so the part header is written
        // only when the file passes FileController.is and the size is valid.
        if(!FileController.is(_oValue) || _iReadBufferSize < 1 || !super.write(oBufferedOutputStream))
            return false;
        else {
            try {
                FileInputStream oFileInputStream = null;
                BufferedInputStream oBufferedInputStream = null;
                try {
                    oFileInputStream = new FileInputStream(_oValue);
                    oBufferedInputStream = new BufferedInputStream(oFileInputStream, _iReadBufferSize);
                }
                catch (Exception ex) {
                    // A null buffered stream sends control to the cleanup branch below.
                    oBufferedInputStream = null;
                }
                if(oBufferedInputStream == null) {
                    try {
                        // Closes the file stream when it opened but wrapping it failed; if opening
                        // itself failed, this reference is null, and the resulting exception is
                        // swallowed.
                        oFileInputStream.close();
                    }
                    catch (Exception ex) {}
                    return false;
                }

                byte[]  bReadBuffer = new byte[_iReadBufferSize];
                int     iReaded;

                try {
                    // read returns -1 at end of file. Each chunk is copied with the count actually
                    // read, so a 20000-byte file with the default 8192 buffer might arrive as
                    // 8192, 8192 and 3616 bytes.
                    while((iReaded = oBufferedInputStream.read(bReadBuffer,0, _iReadBufferSize)) > -1) {
                        oBufferedOutputStream.write(bReadBuffer, 0, iReaded);
                    }
                    return true;
                }
                catch (Exception ex) {
                    return false;
                }
                finally {
                    try {
                        // Closing the BufferedInputStream also closes the FileInputStream it
                        // wraps.
                        oBufferedInputStream.close();
                    }
                    catch (Exception ex) {}
                }
            }
            catch (Exception ex) {
                return false;
            }
        }
    }

    public HTTPFileMultiPartFormDataEntity setReadBufferSize(Integer iNum) {
        // The boxed Integer is converted by IntegerUtils.parseToNotNullable; a result below 1
        // makes every later write return false.
        this._iReadBufferSize = IntegerUtils.parseToNotNullable(iNum);
        return this;
    }
}
