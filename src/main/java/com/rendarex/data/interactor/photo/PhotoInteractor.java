/*
 * Declares the photo operations callers rely on: paged photo loading, reporting an image by id,
 * fetching frames, uploading a file, posting a create request as a raw JSON string, and a refresh
 * that returns nothing to observe.
 */
package com.rendarex.data.interactor.photo;

import com.rendarex.data.client.model.ReportResponse;
import com.rendarex.data.client.model.v2.response.ImageUrlResponse;
import com.rendarex.data.client.model.v2.response.Photo;
import com.rendarex.data.client.model.v2.response.PostCard;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Single;
import java.io.File;
import java.util.List;

public interface PhotoInteractor {

    Single<List<Photo>> getPaginatedPhotos(boolean scrollReset);

    Single<ReportResponse> reportImage(int id);

    Single<List<PostCard>> getFrames();

    Single<ImageUrlResponse> uploadImage(File photo);

    void refreshPhotoWall();

    Single<StandardResponse> postPhotoCreate(String json);
}
