/*
 * Request holding form parameters, handed to TwHttpRequest, plus the caller's list of file inputs
 * stored as given.
 */
package com.eltator.mobile.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends TwHttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean);
        this.files = new ArrayList<>();
        this.files = files;
    }
}
