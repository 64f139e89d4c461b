package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;
