// Stand-in for Pangle's ad slot: the code id and, for banners, the size in dp.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final float width;
    final float height;

    AdSlot(String codeId, float width, float height) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private String codeId;
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Unlike Pangle's builder, this keeps only the code id and express view size.
         */
        public AdSlot build() {
            return new AdSlot(codeId, width, height);
        }
    }
}
