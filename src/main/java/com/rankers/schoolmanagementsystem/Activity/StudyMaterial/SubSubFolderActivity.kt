package com.rankers.schoolmanagementsystem.Activity.StudyMaterial

/** The materials of a sub-sub-folder. */
class SubSubFolderActivity : StudyMaterialBaseActivity()
