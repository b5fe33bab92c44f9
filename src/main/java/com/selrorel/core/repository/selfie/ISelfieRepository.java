package com.selrorel.core.repository.selfie;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Selfie of the signed-in user: where to store a new photo, and its upload.
 */
public interface ISelfieRepository {

    /** Path of a new, empty file in which the camera can store the photo. */
    Single<String> getImageFilePath();

    /** Uploads the photo at filePath; an empty path uploads nothing. */
    Completable uploadSelfieIfNeeded(String filePath);
}
