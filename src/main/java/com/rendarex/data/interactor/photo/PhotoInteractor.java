package com.rendarex.data.interactor.photo;

import com.rendarex.data.client.model.ReportResponse;
import com.rendarex.data.client.model.v2.response.ImageUrlResponse;
import com.rendarex.data.client.model.v2.response.Photo;
import com.rendarex.data.client.model.v2.response.PostCard;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.x;

import java.io.File;
import java.util.List;

/**
 * Contract for the photo wall, frame and upload operations; callers subscribe to the returned
 * reactive types for results.
 */
public interface PhotoInteractor {

    /**
     * scrollReset tells the implementation whether to start paging from the beginning.
     */
    x<List<Photo>> getPaginatedPhotos(boolean scrollReset);

    x<ReportResponse> reportImage(int id);

    x<List<PostCard>> getFrames();

    x<ImageUrlResponse> uploadImage(File photo);

    void refreshPhotoWall();

    x<StandardResponse> postPhotoCreate(String json);
}
