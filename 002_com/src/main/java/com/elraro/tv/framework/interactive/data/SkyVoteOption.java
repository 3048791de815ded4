/*
 * Holds one option of a vote and converts it to and from Java serialized bytes in the same way as
 * SkyVoteData, but with a narrower reader: only SkyVoteOption and String classes may appear in the
 * stream.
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

/**
 * 投票选项信息
 */
public class SkyVoteOption implements Serializable {
    
    /**
     * Changing this value makes previously written bytes unreadable.
     */
    private static final long serialVersionUID = 6817566489225931L;
    
    public String optionId;
    
    public String content;
    
    public String num;
    
    public String rate;


    public SkyVoteOption() {

    }
    
    /**
     * Any exception, including a rejected class or a top object of another type, is printed and
     * leaves all four fields null.
     */
    public SkyVoteOption(byte[] data) {
        try {
            ObjectInputStream ois = createInputStream(data);
            SkyVoteOption item = (SkyVoteOption) ois.readObject();
            this.optionId = item.optionId;
            this.content = item.content;
            this.num = item.num;
            this.rate = item.rate;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ObjectInputStream createInputStream(byte[] data) throws IOException {
        return new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> clazz = super.resolveClass(desc);
                // Unlike the SkyVoteData filter, this one rejects arrays, primitives and
                // collections.
                if (clazz != SkyVoteOption.class && clazz != String.class) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in vote option data");
                }
                return clazz;
            }
        };
    }
    
    /**
     * Returns null if writing fails; otherwise the bytes can be passed to the byte-array
     * constructor.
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
