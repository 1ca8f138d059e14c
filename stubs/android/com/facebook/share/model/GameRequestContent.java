// Stand-in for Facebook's game request content.
package com.facebook.share.model;

public class GameRequestContent {
    private String message;

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        /**
         * Returns the builder's one shared instance; Facebook builds a new object each call.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
