/*
 * Wraps a TvUIData together with a type string and converts the pair to and from a byte array
 * using standard Java object serialization. getBytes serializes the whole object, and the
 * byte-array constructor reads such an array back and copies the decoded fields into the new
 * instance. Both directions print and swallow every exception, so a failure shows up only as null
 * fields or a null array.
 */
package com.elraro.tv.framework.ui.uidata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TCUIData implements Serializable {
    private static final long serialVersionUID = 8563220359604673099L;

    String mType = null;
    TvUIData mUIData = null;

    public TCUIData() {
    }

    /**
     * If the bytes do not decode to a TCUIData, or decoding throws, both fields keep their null
     * defaults.
     */
    public TCUIData(byte[] byteData) {
        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteData);
        ObjectInputStream objInputStream = null;
        try {
            objInputStream = new ObjectInputStream(byteInputStream);
            Object obj = objInputStream.readObject();
            if (obj instanceof TCUIData) {
                TCUIData ipcUIData = (TCUIData) obj;
                mUIData = ipcUIData.getUIData();
                mType = ipcUIData.getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                byteInputStream.close();
                if (objInputStream != null) {
                    objInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public TvUIData getUIData() {
        return mUIData;
    }

    public void setUIData(TvUIData mUIData) {
        this.mUIData = mUIData;
    }

    /**
     * Returns null when serialization fails, for example when the runtime class of the UIData is
     * not serializable.
     */
    public byte[] getBytes() {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
            ObjectOutputStream objOutputStream = new ObjectOutputStream(byteArrayOut);
            objOutputStream.writeObject(this);
            bytes = byteArrayOut.toByteArray();
            byteArrayOut.close();
            objOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
