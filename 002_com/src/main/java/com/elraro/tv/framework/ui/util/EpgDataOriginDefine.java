/*
 * Defines key objects describing where a page of EPG data comes from: a category page of a source,
 * a channel page of a source and category, a live programme page of a channel at a time, a
 * channel's timetable and a demand page of a programme. The first five override equals and
 * hashCode so they can serve as hash keys, and two keys for the same origin compare equal.
 * Equality needs the identifying fields to be non-null, otherwise a key equals only itself.
 */
package com.elraro.tv.framework.ui.util;

import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;

public class EpgDataOriginDefine {
    /***************************************** category ***************************************/
    public static class CategorylistOrigin {
        public Source source = null;
        public int pageIndex = 0;

        public CategorylistOrigin(Source source, int pageIndex) {
            this.source = source;
            this.pageIndex = pageIndex;
        }

        /**
         * Hashes by page only. This agrees with equals, since equal keys share a page; different
         * sources on the same page just share a bucket.
         */
        @Override
        public int hashCode() {
            return this.pageIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            CategorylistOrigin other = (CategorylistOrigin) obj;
            // A null source on either side, or a negative page on the other key, makes the keys
            // unequal. Because the pages must also match, a key with page -1 equals nothing but
            // itself.
            if (source == null || other.source == null || other.pageIndex < 0)
                return false;

            if (!source.equals(other.source) ||
                    this.pageIndex != other.pageIndex)
                return false;
            return true;
        }
    }

    /****************************************** channel ***************************************/
    public static class ChannellistOrigin {
        public Source source = null;
        public Category category = null;
        public int pageIndex;

        public ChannellistOrigin(Source source, Category category, int pageIndex) {
            this.source = source;
            this.category = category;
            this.pageIndex = pageIndex;
        }

        /**
         * Hashes by page only, which agrees with equals in the same way as the category key.
         */
        @Override
        public int hashCode() {
            return this.pageIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ChannellistOrigin other = (ChannellistOrigin) obj;
            // The source and category must be non-null on both sides, and the other key's page
            // non-negative, before all three fields are compared.
            if (source == null || category == null || other.source == null || other.category == null || other.pageIndex < 0)
                return false;

            if (!source.equals(other.source) ||
                    !category.equals(other.category) ||
                    this.pageIndex != other.pageIndex)
                return false;
            return true;
        }
    }

    /****************************************** livelist ***************************************/
    public static class LivelistOrigin {
        public Channel channel = null;
        public TvTime tvTime = null;
        public int pageIndex = 0;

        public LivelistOrigin(Channel channel, TvTime tvTime, int pageIndex) {
            this.channel = channel;
            this.tvTime = tvTime;
            this.pageIndex = pageIndex;
        }

        @Override
        public int hashCode() {
            // Hashing reads channel.index, so the channel must be non-null before the key is
            // hashed.
            return this.channel.index;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            LivelistOrigin other = (LivelistOrigin) obj;
            // Only the other key's channel and time are checked for null; after that, channel,
            // time and page must all match.
            if (other.channel == null || other.tvTime == null)
                return false;

            if (!channel.equals(other.channel) ||
                    !tvTime.equals(other.tvTime) ||
                    this.pageIndex != other.pageIndex)
                return false;
            return true;
        }
    }

    /****************************************** time list ***************************************/
    // 一个频道拥有相同时刻表
    public static class TimelistOrigin {
        public Channel channel = null;

        public TimelistOrigin(Channel channel) {
            this.channel = channel;
        }

        @Override
        public int hashCode() {
            // Hashing reads channel.index, so the channel must be non-null.
            return this.channel.index;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            TimelistOrigin other = (TimelistOrigin) obj;
            if (other.channel == null)
                return false;

            // The channel alone identifies a timetable, so keys for equal channels are equal.
            if (!channel.equals(other.channel))
                return false;
            return true;
        }
    }

    /**************************************** demand list ***************************************/
    public static class DemandlistOrigin {
        public Programme programme = null;// 按照programme获取demand
        public int pageIndex = 0;

        public DemandlistOrigin(Programme programme, int pageIndex) {
            this.programme = programme;
            this.pageIndex = pageIndex;
        }

        @Override
        public int hashCode() {
            // Hashing reads programme.index, so the programme must be non-null.
            return this.programme.index;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            DemandlistOrigin other = (DemandlistOrigin) obj;
            // The other key needs a programme and a non-negative page, and then the programme and
            // page must both match.
            if (other.programme == null || other.pageIndex < 0)
                return false;

            if (!programme.equals(other.programme) ||
                    this.pageIndex != other.pageIndex)
                return false;
            return true;
        }
    }

    /**************************************** application list ***************************************/
    public static class ApplistOrigin {
    }
}
