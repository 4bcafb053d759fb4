/*
 * Gson sets the private fields by reflection, so there are no setters; keys that the JSON lacks
 * stay null, and counts also arrive as strings.
 */
package com.rankers.schoolmanagementsystem.Network.model.StudyMaterial

/** A study material as the school's server sends it; Gson fills the fields by their names. */
class StudyMaterialList {
    private var id: String? = null
    private var name: String? = null
    private var file: String? = null
    private var file_type: String? = null
    private var thumbnail: String? = null
    /**
     * StubServer treats "0" here as no limit and then leaves remaining_attempts unchanged.
     */
    private var attempts: String? = null
    private var remaining_attempts: String? = null

    fun getStudyMaterialId() = id
    fun getStudyMaterialName() = name
    fun getStudyMaterialFile() = file
    fun getStudyMaterialFileType() = file_type
    fun getmStudyMaterialFileThumbnail() = thumbnail
    fun getStudyMaterialAttempts() = attempts
    fun getmRemainingAttempts() = remaining_attempts
}
