package com.rankers.schoolmanagementsystem.Activity.StudyMaterial

/** The materials of a folder. */
class FolderNameActivity : StudyMaterialBaseActivity()
