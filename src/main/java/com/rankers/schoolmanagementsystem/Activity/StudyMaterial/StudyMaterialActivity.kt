package com.rankers.schoolmanagementsystem.Activity.StudyMaterial

/** The top level of the study materials (the launcher). */
class StudyMaterialActivity : StudyMaterialBaseActivity()
