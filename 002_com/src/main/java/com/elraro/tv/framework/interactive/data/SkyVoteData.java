/*
 * Holds one vote and converts it to and from Java serialized bytes. toBytes writes the object
 * graph, and the byte-array constructor reads it back through a stream that only resolves allowed
 * classes. That constructor then copies each field into this object. Failures in either direction
 * are printed, not thrown.
 */
package com.elraro.tv.framework.interactive.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * 投票信息
 */
public class SkyVoteData implements Serializable {
    
    /**
     * Bytes written under another value fail to read, which leaves the constructor's fields at
     * their defaults.
     */
    private static final long serialVersionUID = -9087393416369566071L;
    
    public String voteId;
    
    public int voteType;// 投票类型
    
    public String title;// 投票标题
    
    public int voteLimitNum;// 用户可投票项数
    
    public String userVoteIds;// 用户投票的选项ID
    
    public String startTime;// 投票开始时间
    
    public String endTime;// 投票结束时间
    
    public List<SkyVoteOption> optionList;// 投票选项列表
    
    public int value;


    public SkyVoteData() {

    }
    
    /**
     * On any exception, such as a rejected class or a top object that is not a SkyVoteData, the
     * trace is printed and the fields stay null or zero.
     */
    public SkyVoteData(byte[] data) {
        try {
            ObjectInputStream ois = createInputStream(data);
            SkyVoteData item = (SkyVoteData) ois.readObject();
            this.voteId = item.voteId;
            this.voteType = item.voteType;
            this.title = item.title;
            this.voteLimitNum = item.voteLimitNum;
            this.userVoteIds = item.userVoteIds;
            this.startTime = item.startTime;
            this.endTime = item.endTime;
            this.optionList = item.optionList;
            this.value = item.value;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ObjectInputStream createInputStream(byte[] data) throws IOException {
        return new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> clazz = super.resolveClass(desc);
                if (!isAllowedClass(clazz)) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in vote data");
                }
                return clazz;
            }
        };
    }

    private static boolean isAllowedClass(Class<?> clazz) {
        // Arrays are judged by their element type, so String[][] counts as String.
        while (clazz.isArray()) {
            clazz = clazz.getComponentType();
        }
        if (clazz.isPrimitive()) {
            return true;
        }
        // Boxed numbers such as Integer are not listed, so a list holding them is rejected, as is
        // any Collection outside java.util.
        return clazz == SkyVoteData.class || clazz == SkyVoteOption.class || clazz == String.class
                || clazz == Object.class
                || (Collection.class.isAssignableFrom(clazz) && clazz.getName().startsWith("java.util."));
    }
    
    /**
     * Returns null if writing fails, for example when the option list holds an element that is not
     * Serializable.
     */
    public byte[] toBytes() {
        byte[] data = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            data = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
