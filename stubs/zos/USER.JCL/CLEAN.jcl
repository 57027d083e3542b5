//CLEAN    JOB (ACCT),'CLEAN JOB',CLASS=A,MSGCLASS=X
//* A member that the checker finds nothing in
//STEP1    EXEC PGM=IEFBR14
//DD1      DD DSN=USER.TEST.DATA,DISP=SHR
//
