package com.rankers.schoolmanagementsystem.Activity.StudyMaterial

/** The materials of a sub-folder. */
class SubFolderActivity : StudyMaterialBaseActivity()
