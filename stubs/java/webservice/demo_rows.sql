-- Demo rows for the start command (README): one district, block, field leader and VO.
insert into M_application values(15,0);
insert into version_table values('1.0','A new version of Mahila Samvad is available. Please update.');
insert into M_Designation values('1','CC');
insert into M_Designation values('2','BPM');
insert into M_PROFILE values('P1','Sunita Devi','9876543210','1');
insert into M_PROFILE values('P2','Rekha Kumari','9123456780','2');
insert into M_Login values('leader1','secret','Y','4','D1','Patna','B1','Danapur','P1',null);
insert into M_Link_For_Download values(1,'Mahila Samvad Guide','https://example.org/guide.pdf',1);
insert into M_PANCHAYAT values('GP1','Shahpur');
insert into M_CBO values('VO1','Ujala Gram Sangathan','2019-06-01');
insert into T_MAHILA_SAMVAD_SCHEDULE values('GP1','VO1','P1','P2','2025-04-10','Panchayat Bhawan, Shahpur');
insert into M_MS_Min_Max_Date values('2025-03-15','2025-05-28');
insert into M_Time values('1','10:00 AM',1,1);
insert into M_Time values('2','02:00 PM',1,2);
